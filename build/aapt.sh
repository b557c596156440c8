#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test), puts their classes on
# the class path (target/classes, target/test-classes), and runs Debian's aapt once over the app's
# resources and the AARs' resources: it writes R for the app and every AAR package into
# target/generated-sources/r and the resources APK that Robolectric reads, target/resources.ap_.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/aar-unpacked $t/classes $t/test-classes $t/generated-sources/r
res_args=() packages=()
unpack() { # aar, class folder
    local dir=$t/aar-unpacked/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in $(ls $t/aar/*.aar | sort); do unpack "$aar" $t/classes; done
for aar in $(ls $t/aar-test/*.aar 2>/dev/null | sort); do
    [ -f "$t/aar/$(basename "$aar")" ] || unpack "$aar" $t/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J $t/generated-sources/r --extra-packages "$extra" -A src/main/assets \
    -F $t/resources.ap_
