#!/bin/sh
# Called by Maven (exec-maven-plugin) after it copied the AARs: puts their classes on the class
# path, links the app's and the AARs' resources with aapt, and tells Robolectric where they are.
set -e
T="$PWD/target"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
RES="" PACKAGES=""
for AAR in "$T"/aars/*.aar; do
    D="$T/aar/$(basename "$AAR" .aar)"
    rm -rf "$D" && unzip -qo "$AAR" -d "$D"
    [ -f "$D/classes.jar" ] && unzip -qo "$D/classes.jar" -d "$T/classes"
    [ -d "$D/res" ] && RES="$RES -S $D/res"
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$D/AndroidManifest.xml" | head -n 1)"
done
for AAR in "$T"/test-aars/*.aar; do
    unzip -p "$AAR" classes.jar > "$T/aar/test.jar"
    unzip -qo "$T/aar/test.jar" -d "$T/test-classes"
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res $RES --extra-packages "${PACKAGES#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanvoza.abstractphotoeffects
PROPERTIES
