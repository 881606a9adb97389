#!/usr/bin/env bash
# Android part of the Maven build (called by maven-antrun-plugin in generate-sources):
# unpacks the AARs copied by maven-dependency-plugin onto the class paths, runs Debian's aapt to make R.java
# and the resource apk, and writes the config that tells Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/aar-unpacked" "$target/generated-sources/r"

unpack() { # aar-folder class-folder
  [ -d "$1" ] || return 0
  find "$1" -name '*.aar' | sort | while read -r aar; do
    dir=$target/aar-unpacked/${aar#"$1"/}
    dir=${dir%.aar}
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
      done
    fi
    echo "$dir"
  done
}

res_args=(-S "$base/src/main/res")
packages=com.hyphenate.easeui
for dir in $(unpack "$target/aar/main" "$target/classes"); do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
unpack "$target/aar/test" "$target/aar-test-classes" >/dev/null
rm -rf "$target/classes/META-INF" "$target/aar-test-classes/META-INF"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" -I "$framework" --extra-packages "$packages" -F "$target/lookyi.ap_"

# the tree holds its own Manifest.java (aapt writes one for the declared permission)
rm -f "$target/generated-sources/r/com/example/he/lookyi/Manifest.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$target/lookyi.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.example.he.lookyi
CONFIG
