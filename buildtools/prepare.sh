#!/bin/bash
# Unpacks the aars' classes into target/classes (android.arch renamed from androidx, see Rename.java),
# makes R for the app and the libraries with aapt, and tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p $T/classes $T/aars $T/generated-sources/r $T/test-classes/com/android/tools
if [ ! -f $T/aars/.done ]; then
    for f in $T/aar-files/*.aar; do
        d=$T/aars/$(basename $f .aar)
        rm -rf $d && mkdir -p $d && unzip -q -o $f -d $d
        for j in $d/classes.jar $d/libs/*.jar; do
            if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
        done
    done
    rm -rf $T/classes/META-INF
    jars=""
    for f in $T/arch-files/*.jar $T/arch-files/*.aar; do
        case $f in
            *.aar) d=$T/arch-files/$(basename $f .aar); mkdir -p $d; unzip -q -o $f classes.jar -d $d; jars="$jars $d/classes.jar" ;;
            *) jars="$jars $f" ;;
        esac
    done
    java buildtools/Rename.java $T/classes $jars
    touch $T/aars/.done
fi
res="" packages=""
for d in $T/aars/*/; do
    if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
        res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
    --extra-packages ${packages#:} -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.caltatia.www
END
