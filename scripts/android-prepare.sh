#!/usr/bin/env bash
# Unpacks the AARs copied by maven-dependency-plugin into target/aar, puts their classes on the
# compile/test classpath (by extracting them into target/classes) and runs Debian's aapt over the
# app's res/ + every AAR's res/ to produce R.java (app + library packages) and resources.ap_
# (the binary resource APK Robolectric loads via test_config.properties).
# It also copies src/main/java and stubs/app, less the excluded paths, to target/main-src (the compiled sources).
# usage: android-prepare.sh <basedir> <targetdir> <framework-res.apk> [extra:r:packages] [excluded paths]
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3; EXTRA=${4:-}; EXCLUDES=${5:-}
rm -rf "$TARGET/main-src"; mkdir -p "$TARGET/main-src"
cp -r "$BASE/src/main/java/." "$TARGET/main-src/"
[ -d "$BASE/stubs/app" ] && cp -r "$BASE/stubs/app/." "$TARGET/main-src/"
for x in $EXCLUDES; do rm -rf "$TARGET/main-src/$x"; done
AARS="$TARGET/aars"; GEN="$TARGET/generated-sources/r"; OUT="$TARGET/android"
rm -rf "$AARS" "$GEN" "$OUT"; mkdir -p "$AARS" "$GEN" "$OUT" "$TARGET/classes"

res_args=(-S "$BASE/src/main/res")
pkgs=()
[ -n "$EXTRA" ] && pkgs+=(${EXTRA//:/ })
shopt -s nullglob
for aar in "$TARGET"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$AARS/$name"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  # classes (and bundled jars) -> target/classes, which kotlinc, javac and surefire all see
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$TARGET/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AAPT2-era syntax that Debian's aapt (v1) rejects:
    #  <id name="x"/>                                  -> <item type="id" name="x"/>
    #  <attr format=".." name="android:foo"/> in a styleable -> format dropped (framework attr re-declared)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    #  forward references "@id/x" to ids declared later in the file -> "@+id/x"
    find "$d/res" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
      -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# rewrite android.support.* references in library classes to androidx (what Gradle's Jetifier does)
java -cp "$TARGET/tools/asm.jar:$TARGET/tools/asm-commons.jar:$TARGET/tools/asm-tree.jar" \
  "$BASE/scripts/Jetify.java" "$TARGET/classes"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
