#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path (target/classes), runs aapt over the app's and the AARs' resources (R for the
# app and each library, and the resource package Robolectric reads), and makes the hosts file and key
# store that point the code's *.example hosts at the stand-in backend on this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
res=()
pkgs=()
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
for aar in $out/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"); fi
done
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $out/app.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixnoria.icsemathematics.c718
PROPS
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+\.example' src/main/java | sed 's|.*//||' | sort -u)
for host in $hosts; do echo "127.0.0.1 $host"; done > $out/stub-hosts
if [ ! -f $out/stub-keystore.p12 ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore $out/stub-keystore.p12 -storepass changeit -keypass changeit -dname CN=stub \
        -ext "SAN=$(printf 'dns:%s,' $hosts | sed 's/,$//')" 2>/dev/null
fi
