#!/bin/bash
# Generates R.java and the packaged resources for the app and the unpacked AARs.
set -e
cd "$(dirname "$0")"
for a in target/aars/*.aar; do
  n=target/aar/$(basename "$a" .aar)
  [ -d "$n" ] || { mkdir -p "$n" && unzip -q -o "$a" -d "$n"; }
  [ -f "$n/classes.jar" ] && unzip -q -o "$n/classes.jar" -d target/classes -x 'META-INF/*'
done
S=""; X=":com.fennetor.merchant:com.lib.ui:com.lib.core:com.fennetor.huanxin:com.linqu.bluetooth"
for d in target/aar/*; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  if [ -f "$d/AndroidManifest.xml" ]; then p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && X="$X:$p"; fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${X#:}" -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fennetor.merchant2
P
