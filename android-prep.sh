#!/usr/bin/env bash
# Unpacks the AARs that the pom copied into <build dir>/aars: their classes go to <build dir>/classes,
# their res/ folders and packages to aapt, which writes R for the app and each library and the
# resource package (.ap_) that Robolectric reads. Usage: android-prep.sh <build dir>
set -euo pipefail
cd "$(dirname "$0")"
T=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(); pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > "$T/test-aars/classes.jar" && unzip -qo "$T/test-aars/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done
# card.io's classes lack stack map frames: as class-file version 50 the JVM verifies them the old way.
if [ -d "$T/classes/io/card" ]; then
  find "$T/classes/io/card" -name '*.class' -exec perl -i -pe 'BEGIN{binmode STDIN;binmode STDOUT} if ($. == 1) { substr($_, 6, 2) = "\x00\x32" if substr($_, 0, 4) eq "\xCA\xFE\xBA\xBE" }' {} +
fi
app_res=(); [ -d src/main/res ] && app_res=(-S src/main/res)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${app_res[@]}" "${res[@]}" "${assets[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# The project holds its own Manifest class.
rm -f "$T/generated-sources/r/shop/development/app/mobilehero/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=shop.development.app.mobilehero
PROPS
