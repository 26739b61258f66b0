#!/bin/bash
# Run by the build (pom.xml): unpacks the AARs that it copied to target/aar, puts their classes
# beside the app's, and has aapt make R for the app and each library, and the resource table
# that Robolectric reads.
set -e
cd target
rm -rf aar-x r
mkdir -p r classes test-lib/com/android/tools
res=()
pkgs=()
for a in aar/*.aar; do
    d=aar-x/$(basename "$a" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "../../$a")
    # the test libraries' classes go on the test class path only (pom.xml)
    case $a in *androidx.test*) out=test-lib ;; *) out=classes ;; esac
    (cd "$out" && jar xf "../$d/classes.jar")
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J r -F resources.ap_
cat > test-lib/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_custom_package=com.ralrenix
END
