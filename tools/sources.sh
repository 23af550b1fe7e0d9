#!/usr/bin/env bash
# Copies src/main/java into $TARGET/app-src, the folder Maven compiles, less the first commit's
# hand-written R classes (they only pin the resource ids: aapt2 writes the R that is compiled) and
# less every file or folder (a line ending in /) that tools/left-out.txt (or $LEFT_OUT) names. Run by Maven
# (antrun, generate-sources) with TARGET=<abs target dir>.
set -euo pipefail
T="${TARGET:?}"; SRC="src/main/java"; OUT="$T/app-src"
rm -rf "$OUT"; mkdir -p "$OUT"
LIST="$(grep -v '^\s*\(#\|$\)' "${LEFT_OUT:-tools/left-out.txt}" || true)"
(cd "$SRC" && find . -type f \( -name '*.kt' -o -name '*.java' \) ! -name 'R.java' | sed 's|^\./||' | sort) |
while IFS= read -r f; do
  skip=
  while IFS= read -r l; do
    [ -n "$l" ] || continue
    case "$l" in */) [[ "$f" == "$l"* ]] && { skip=1; break; } ;; *) [[ "$f" == "$l" ]] && { skip=1; break; } ;; esac
  done <<< "$LIST"
  [ -n "$skip" ] || echo "$f"
done > "$T/app-src.txt"
tar -C "$SRC" -cf - -T "$T/app-src.txt" | tar -C "$OUT" -xf -
echo "sources: $(wc -l < "$T/app-src.txt") files in the build"
