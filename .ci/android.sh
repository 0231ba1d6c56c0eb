#!/bin/bash
# Unpacks the AAR dependencies into target/classes and makes R with Debian's aapt (see pom.xml).
set -e
T=target
rm -rf $T/aars $T/generated-sources/r; mkdir -p $T/aars $T/classes $T/generated-sources/r
S=(-S src/main/res); PKGS=(com.ralrilix.framework)
for a in $T/aar-files/*.aar; do
  n=$(basename $a .aar); d=$T/aars/$n; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o $j -d $T/classes -x 'META-INF/*'; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S+=(-S $d/res); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && PKGS+=($p)
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.mellarix.learn
P
