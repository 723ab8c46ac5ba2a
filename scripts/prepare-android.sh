#!/usr/bin/env bash
# Opens the support library AARs that Maven resolved (Maven puts no AAR on a class path), links the
# app's resources with theirs through aapt into R classes and a resource APK, and tells Robolectric
# where the manifest and that APK are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aar" "$target/test-aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" \
    "$target/test-classes/com/android/tools"

# build-classpath writes one line with no newline at its end
main_aars=$(tr ':' '\n' < "$target/aars-main.txt")
res_args=()
packages=()
n=0
while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    dir="$target/aar/$n-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if grep -qxF "$aar" <<< "$main_aars"; then
        classes="$target/classes"
    else
        classes="$target/test-aar-classes"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
done < <(tr ':' '\n' < "$target/aars-all.txt")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res_args[@]}" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belrorio.getaround
PROPS
