#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: takes the classes and resources out of the AndroidX/Coil
# AARs that the dependency plugin copied into target/aars/{main,test}, then has Debian's aapt build
# the R classes and the resource package (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-classes" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-classes/main" "$T/aar-classes/test" "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
packages=()
res_args=()
for scope in main test; do
    for aar in "$T"/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        # The test copy holds the main AARs too: take only the test-only ones from it.
        [ "$scope" = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
        dir="$T/aar-res/$name"
        mkdir -p "$dir"
        unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$T/aar-classes/$scope"; fi
        done
        if [ "$scope" = main ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            [ -n "$pkg" ] && packages+=("$pkg")
            if [ -d "$dir/res" ]; then
                # aapt 1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
                find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
                    -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
                    -e '/<attr name="android:lStar"\s*\/>/d' {} +
                res_args+=(-S "$dir/res")
            fi
        fi
    done
done
cp -r "$T/aar-classes/main/." "$T/classes/"
cp -r "$T/aar-classes/test/." "$T/test-classes/"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar, which aapt can't make from API 29 resources.
find "$T/generated-sources/r" -name R.java -exec grep -l 'ColorStateListItem_lStar' {} + | while read -r f; do
    grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i \
        's#^\(\s*\)public static \(final \)\?int ColorStateListItem_lStar\s*=\s*\([^;]*\);#&\n\1public static \2int ColorStateListItem_android_lStar = \3;#' "$f"
done
