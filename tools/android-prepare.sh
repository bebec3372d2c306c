#!/usr/bin/env bash
# Build step run by the pom (adapted from ../shared/android-build) (antrun, phase generate-sources).
#  1. unpacks every AAR listed by maven-dependency-plugin:build-classpath in target/aar-{main,test}.txt
#     (Maven has no 'aar' unarchiver) into target/aars/<name>/ (classes.jar, libs/, res/, manifest, R.txt)
#  2. extracts their classes into target/classes (main) or target/test-classes (test-only AARs),
#     which are on javac's, kotlinc's and surefire's class paths
#  3. links src/main/res + every AAR's res with Debian's aapt v1 against the API-29 framework-res.apk:
#     R.java for the app package and each library package -> target/generated-sources/r,
#     binary resource package -> target/resources.ap_ (read by Robolectric)
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?target dir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

# aapt2-era resources that aapt v1 rejects, fixed in a copy:
#  - <id name="x"/> in values                 -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  - <attr format=".." name="android:foo"/>   -> drop format   ("Attribute android:foo has already been defined")
#  - forward references "@id/x" in XML files  -> "@+id/x"      ("No resource found that matches the given name")
sanitize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

unpack() { # $1 = aar file, $2 = classes destination
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar); dir="$OUT/aars/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' || [ $? -eq 11 ]
    mkdir -p "$dest"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && { unzip -q -o "$j" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    sanitize_res "$dir/res"
    touch "$dir/.done"
  fi
}
aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }
MAIN_AARS=$(aars "$OUT/aar-main.txt"); TEST_AARS=$(aars "$OUT/aar-test.txt")
for aar in $MAIN_AARS; do unpack "$aar" "$OUT/classes"; done
for aar in $TEST_AARS; do unpack "$aar" "$OUT/test-classes"; done

# the app's own res is linked from a sanitized copy (src/ is never modified)
rm -rf "$OUT/app-res"; mkdir -p "$OUT/app-res"
[ -d "$BASE/src/main/res" ] && cp -r "$BASE/src/main/res/." "$OUT/app-res/"
sanitize_res "$OUT/app-res"
RES_ARGS=(-S "$OUT/app-res")
PKGS=()
# -S order = precedence (first wins): the app, then the AARs in Maven's resolution order
for aar in $MAIN_AARS; do
  d="$OUT/aars/$(basename "$aar" .aar)"
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  # library code reads its own R class (non-final int fields) -> generate an R class for each library package;
  # lottie reads only R.styleable, which src/main/java/com/airbnb/lottie/R.java holds
  [ "$pkg" = com.airbnb.lottie ] && continue
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
aapt package -f --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -m -J "$GEN" \
  -F "$OUT/resources.ap_"
