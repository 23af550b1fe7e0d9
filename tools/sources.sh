#!/usr/bin/env bash
# Copies src/main/java into $TARGET/app-src, stubs/ into $TARGET/stubs-src and src/test/java into
# $TARGET/test-src, the folders Maven compiles, less the first commit's hand-written R classes (they
# only pin the resource ids: aapt2 writes the R that is compiled) and less every file or folder (a
# line ending in /) that tools/left-out.txt (or $LEFT_OUT) names: paths under src/main/java, or
# under stubs/ when they start with stubs/, or under src/test/java when they start with test/. Run by Maven (antrun, generate-sources) with TARGET=<abs target dir>.
set -euo pipefail
T="${TARGET:?}"
LIST="$(grep -v '^\s*\(#\|$\)' "${LEFT_OUT:-tools/left-out.txt}" || true)"
copy() {  # <source dir> <out dir> <prefix of its lines in the list>
  local SRC="$1" OUT="$2" PRE="$3"
  rm -rf "$OUT"; mkdir -p "$OUT"; [ -d "$SRC" ] || return 0
  (cd "$SRC" && find . -type f \( -name '*.kt' -o -name '*.java' \) ! -name 'R.java' | sed "s|^\./|$PRE|" | sort) |
    awk -v list="$LIST" 'BEGIN { n = split(list, l, "\n") }
      { for (i = 1; i <= n; i++) if (l[i] != "" && ((substr(l[i], length(l[i])) == "/" && index($0, l[i]) == 1) || $0 == l[i])) next; print }' |
    sed "s|^$PRE||" > "$OUT.txt"
  tar -C "$SRC" -cf - -T "$OUT.txt" | tar -C "$OUT" -xf -
  echo "sources: $(wc -l < "$OUT.txt") files from $SRC in the build"
}
copy src/main/java "$T/app-src" ""
copy stubs "$T/stubs-src" "stubs/"
copy src/test/java "$T/test-src" "test/"
