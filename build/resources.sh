#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts each unpacked AAR's classes.jar on the
# classpath (unzipped into target/classes), makes R for the app and every AAR package with Debian's aapt,
# compiles those R classes, writes the resource package Robolectric loads, and its test_config.properties.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/gen $t/test-classes/com/android/tools
res_args=() packages=()
for f in $t/aar/*.aar; do
  aar=${f%.aar}
  [ -d "$aar" ] && [ "$aar" -nt "$f" ] || { rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$f" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && (cd $t/classes && unzip -qo "$OLDPWD/$aar/classes.jar")
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J $t/gen -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I "$framework" -A src/main/assets -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.video.happybirthday_paragon
PROPS
