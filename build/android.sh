#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, makes R and the packed resources with Debian's aapt,
# and writes the test config through which Robolectric finds the manifest and resources.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."
rm -rf "$target/aar" "$target/aar-test-classes" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"

classes() { unzip -qo "$1" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; } # 11: nothing left after -x
unpack() { # aar, folder for its classes
  local dir="$target/aar/$(basename "$1" .aar)"
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && classes "$dir/classes.jar" "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && classes "$jar" "$2"; done
  true
}
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars-test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/aar-test-classes"; done

res=(-S src/main/res)
packages=cn.edu.pellazo.common:cn.edu.pellazo.aicfe.ksnlib
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$pkg"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"

mkdir -p "$target/aar-test-classes/com/android/tools"
cat > "$target/aar-test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=cn.edu.pellazo.lcell
PROPS
