#!/usr/bin/env bash
# Links the app's res/ and every AAR's res/ with aapt2 into one resource apk, pins the ids that the
# first commit's hand-written R classes hold, generates the R classes of the app and of its module
# packages (MODULE_PACKAGES) and, with only their own symbols, of the library packages, writes
# BuildConfig and the missing view-binding classes, and writes the test_config.properties that
# Robolectric reads. Run by Maven (antrun, generate-sources) with TARGET=<abs target dir>
# APP_PACKAGE=<manifest package>, and STAGING=true for the staging build.
set -euo pipefail
T="${TARGET:?}"; PKG="${APP_PACKAGE:?}"; BASE="$(pwd)"
MODULE_PACKAGES="com.fenletor.mezzo.sharedAndroidUI:com.fenletor.mezzo.programOptions:com.fenletor.mezzo.sphereUsers:com.fenletor.mezzo.wizard:com.fenletor.mezzo.firmwareUpgrade"
SRC="$BASE/src/main/java"; RES="$BASE/src/main/res"; MANIFEST="$BASE/src/main/AndroidManifest.xml"
W="$T/res-build"; GEN="$T/generated-sources/r"; FW="$T/fw/android-fw.apk"
mkdir -p "$W/lib" "$GEN" "$T/test-classes/com/android/tools"
AAPT2="${AAPT2:-aapt2}"

# 0. unpack each AAR (copied by maven-dependency-plugin) once; its classes.jar (and libs/*.jar)
#    go into target/classes, which is on the compile, test and run class paths
mkdir -p "$T/aars" "$T/classes"
# unzip is much faster than a JVM per archive; jar (JDK) is the fallback
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; x "$f" "$d"
    if [ -d "$d/res" ] && grep -rqs "<macro" "$d/res"; then java "$BASE/tools/ExpandMacros.java" "$d/res"; fi
    touch "$d/.done"
  fi
  if [ ! -f "$d/.classes" ] || [ ! -f "$T/classes/.aar-classes" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$T/classes"; done
    touch "$d/.classes"
  fi
done
touch "$T/classes/.aar-classes"
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions" "$T/classes/META-INF/MANIFEST.MF"

# framework resource table for -I: resources.arsc + AndroidManifest.xml of android-all (API 34;
# aapt2 2.19 cannot read API 35's table)
if [ ! -s "$FW" ]; then
  rm -rf "$T/fw/apk"; mkdir -p "$T/fw/apk"
  (cd "$T/fw/apk" && jar xf "$T/fw/android-all-res.jar" resources.arsc AndroidManifest.xml)
  jar --create --no-manifest -0 --file "$FW" -C "$T/fw/apk" resources.arsc -C "$T/fw/apk" AndroidManifest.xml
fi

# 1. compile each AAR's res/ once (kept between builds), in parallel
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ ! -s "$W/lib/$n.zip" ]; then echo "$d"; fi
done | xargs -r -P "$(nproc)" -I{} sh -c 'n=$(basename {}); '"$AAPT2"' compile --dir {}res -o '"$W"'/lib/$n.zip.tmp && mv '"$W"'/lib/$n.zip.tmp '"$W"'/lib/$n.zip'

# 2. the app's own res/
rm -f "$W/app.zip"; "$AAPT2" compile --dir "$RES" -o "$W/app.zip"

# library packages (for R classes) = AAR manifest packages with a non-empty R.txt,
# minus the app's and its modules' packages (aapt2 writes those)
HAND_R=$(find "$SRC" -name 'R.java' | sort)
HAND_PKGS=$(echo "$MODULE_PACKAGES" | tr ':' ' ')
LIB_R=$(for d in "$T"/aars/*/; do
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      echo "$HAND_PKGS $PKG" | tr ' ' '\n' | grep -qxF "$p" || echo "$p=${d}R.txt"
    fi
  done)

# libraries are overlays in a fixed (sorted) order, the app last so that it wins
OVERLAYS=(); for z in $(ls "$W"/lib/*.zip | sort); do OVERLAYS+=(-R "$z"); done; OVERLAYS+=(-R "$W/app.zip")
LINK=("$AAPT2" link -I "$FW" --manifest "$MANIFEST" --auto-add-overlay --no-version-vectors --min-sdk-version 24 --target-sdk-version 34)

# 3. first link: learn the real resource names (R field names mangle '.' to '_')
"${LINK[@]}" "${OVERLAYS[@]}" -o "$W/pass1.apk" --emit-ids "$W/pass1-ids.txt"
java "$BASE/tools/StableIds.java" "$PKG" "$W/pass1-ids.txt" "$W/stable-ids.txt" $HAND_R

# 4. final link with pinned ids; R.java for the app package and the library packages
rm -rf "$GEN"; mkdir -p "$GEN"
"${LINK[@]}" "${OVERLAYS[@]}" -o "$T/app-res.apk" --stable-ids "$W/stable-ids.txt" --emit-ids "$W/final-ids.txt" \
  --output-text-symbols "$W/R.txt" --java "$GEN" --extra-packages "$MODULE_PACKAGES"
# R classes for the library packages (each with its own symbols)
java "$BASE/tools/LibraryR.java" "$W/R.txt" "$GEN" $LIB_R
# view-binding classes for the layouts whose binding the compiled sources import and nobody wrote
java "$BASE/tools/ViewBindings.java" "$SRC" "$T/app-src" "$RES" "$GEN"

# BuildConfig as the Android build writes it, with the app's own flags (release values; IS_STAGING
# from STAGING)
mkdir -p "$GEN/${PKG//.//}"
cat > "$GEN/${PKG//.//}/BuildConfig.java" <<JAVA
package $PKG;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean IS_STAGING = ${STAGING:-false};
  public static final boolean CROKET_LOGGER_ENABLED = false;
  public static final boolean IS_MOCK_ZWAVE = false;
}
JAVA

# 5. checks: every pin honoured, and no id used twice
sed 's/ = /=/' "$W/stable-ids.txt" | sort > "$W/want"; sed 's/ = /=/' "$W/final-ids.txt" | sort > "$W/got"
MISS=$(comm -23 "$W/want" "$W/got" | while IFS='=' read -r n id; do grep -q "^$n=" "$W/got" && echo "$n wanted $id got $(grep "^$n=" "$W/got" | cut -d= -f2)"; done || true)
[ -z "$MISS" ] || { echo "stable ids not honoured: $MISS" >&2; exit 1; }
DUP=$(cut -d= -f2 "$W/got" | sort | uniq -d | head -5); [ -z "$DUP" ] || { echo "duplicate ids: $DUP" >&2; exit 1; }
echo "aapt2: $(wc -l < "$W/got") resources, $(wc -l < "$W/want") pinned, $(echo "$LIB_R" | grep -c .) library R.txt files"

# 6. Robolectric (binary resources mode) finds the linked apk through this file on the test class path
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app-res.apk
android_merged_manifest=$MANIFEST
android_custom_package=$PKG
PROPS
