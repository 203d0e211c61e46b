#!/bin/bash
# Unpacks the AARs (classes into classes/, res/ to aapt) and has Debian's aapt make R and resources.ap_.
set -e
t=${1:-target}; rm -rf $t/aar $t/generated-sources/r; mkdir -p $t/aar $t/classes $t/generated-sources/r
S=(); P=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename $f .aar); mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $t/classes -x 'META-INF/*'
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && P+=($p)
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets --auto-add-overlay \
  --extra-packages $(IFS=:; echo "${P[*]}") -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
