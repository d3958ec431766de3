#!/usr/bin/env bash
# Build step, run by the pom: unpacks the AARs that Maven copied into target/aars and target/test-aars,
# puts their classes on the class path, runs Debian's aapt over the app's and their resources to make R
# and the resource apk that Robolectric reads, and points Robolectric at both.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t=$base/target
unpack() { # $1: a folder of AARs; $2: where their classes go
    for aar in "$1"/*.aar; do
        mkdir -p "${aar%.aar}" "$2"
        unzip -qo "$aar" -d "${aar%.aar}"
        for jar in "${aar%.aar}"/classes.jar "${aar%.aar}"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"

# aapt v1 rejects the short form <id name="x"/> that some AARs use.
find "$t/aars" -path '*/res/values*' -name '*.xml' \
    -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
res=() packages=()
for dir in "$t"/aars/*/; do
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.selririx.BMICalculator
END
