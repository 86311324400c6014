#!/bin/sh
# Unpacks the AAR dependencies that Maven copied to target/aar: their classes go onto the class
# path (target/classes), their res/ beside src/main/res into Debian's aapt, which writes R.java
# and the resource table target/app.apk that Robolectric reads.
set -e
cd target
rm -rf aar-res && mkdir -p aar-res classes generated-sources/r
res= pkgs=
for a in aar/*.aar; do
    d=aar-res/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "${pkgs#:}" -F app.apk
