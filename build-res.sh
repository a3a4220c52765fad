#!/usr/bin/env bash
# Run by the Maven build (generate-sources). Unpacks the AARs that Maven copied to target/aar,
# puts their classes where javac and the tests find them, and has Debian's aapt make R and the
# resource package that Robolectric loads (named in test_config.properties).
set -euo pipefail
t=target
mkdir -p $t/aar-unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
unpack() { # $1 the AAR, $2 where its classes go
  local d=$t/aar-unpacked/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}
for aar in $t/aar/main/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aar/test/*.aar; do
  if [ ! -f $t/aar/main/$(basename "$aar") ]; then unpack "$aar" $t/test-classes; fi
done
res() { echo $t/aar-unpacked/$1-[0-9]*/res; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S $(res recyclerview) -S $(res constraintlayout) -S $(res core) \
  --extra-packages androidx.recyclerview:androidx.constraintlayout.widget:androidx.core \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=ru.cmp.online
END
