#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied under target/aar, links the
# app's resources with theirs through Debian's aapt, and tells Robolectric where the result is.
# Usage: bash build/resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
top=$(pwd)
t=$top/target
rm -rf "$t/aar/res" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar/res" "$t/generated-sources/r"

res_args=()
packages=()
for aar in "$t"/aar/main/*.aar; do
    dir=$t/aar/res/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" classes.jar AndroidManifest.xml R.txt 'res/*' -d "$dir" 2> /dev/null || true
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$t/classes"
    fi
    if [ -d "$dir/res" ]; then
        # aapt 10 reads three newer patterns of these libraries differently: rewritten on this copy.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
            -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
done

# AARs that only the tests use (Robolectric's androidx.test) go on the test class path.
for aar in "$t"/aar/test/*.aar; do
    if [ ! -f "$t/aar/main/$(basename "$aar")" ]; then
        unzip -p "$aar" classes.jar > "$t/aar/classes.jar"
        unzip -qo "$t/aar/classes.jar" -d "$t/test-classes"
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors -0 ttf \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$framework" \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/solen.ap_"
# The committed R.java keeps the app's own ids (pinned by res/values/public.xml).
rm "$t/generated-sources/r/com/mirenia/solen/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/solen.ap_
android_custom_package=com.mirenia.solen
PROPS
