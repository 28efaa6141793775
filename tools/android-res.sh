#!/bin/bash
# Build step (maven-antrun, generate-sources): unpacks the AARs that Maven copied into target/aar-files,
# puts their classes on the class path (target/classes), generates R with Debian's aapt from the app's
# and the AARs' resources, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/aar-classes $t/generated-sources/r
mkdir -p $t/aar $t/aar-classes $t/classes/com/android/tools $t/generated-sources/r
libs=''; pk=''
for f in $t/aar-files/*.aar; do
  n=$(basename $f .aar); d=$t/aar/$n
  mkdir -p $d; unzip -qo $f -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $t/aar-classes; fi
  if [ -d $d/res ]; then
    # this aapt (Android 10) does not read <id name=.../>
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
    libs="$libs -S $d/res"
  fi
  if [ -s $d/R.txt ]; then pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
pk=${pk#:}
echo $pk > $t/aar-packages.txt
cp -r $t/aar-classes/. $t/classes/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $libs \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pk \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elsalio.shop\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/$t/resources.ap_ > $t/classes/com/android/tools/test_config.properties
