#!/usr/bin/env bash
# Puts the AAR dependencies where Maven's class paths can see them and makes R with Debian's aapt.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
# target/aar/{main,test}. Argument: "tests" (default) or "example", the app Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

app=${1:-tests}
res_args=(-S src/main/res)
packages=()
if [ "$app" = example ]; then
    res_args+=(-S example/res)
    packages+=(com.obvadex.example)
fi
unpack() { # aar, class output dir
    local name dir
    name=$(basename "$1" .aar)
    dir="$T/aar-x/$name"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 rejects <id name="x"/> in values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# The registry's SmartRefreshLayout and ARouter still name android.support classes: point them at AndroidX.
java -cp "$T/tools/*" build/Remap.java "$T/classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${res_args[@]}" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.apk"
javac -nowarn -d "$T/classes" $(find "$T/generated-sources/r" -name '*.java')

manifest=src/test/AndroidManifest.xml
[ "$app" = example ] && manifest=example/AndroidManifest.xml
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$manifest
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.obvadex.library.common
PROPS
