#!/usr/bin/env bash
# Run by Maven (pom.xml) at generate-sources: unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes on the class path, makes R and target/resources.ap_ with
# Debian's aapt and tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
manifest=$base/src/main/AndroidManifest.xml

unpack() { # $1: main or test, $2: class folder
  mkdir -p "$2"
  for aar in target/aar/$1/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack main target/classes
unpack test target/test-classes

res=(-S src/main/res)
packages=()
for dir in target/aar/main/*/; do
  if [ -d "$dir/res" ]; then
    # aapt 10 knows no <id name="x"/> shorthand.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_

config=target/test-classes/com/android/tools
mkdir -p $config
cat > $config/test_config.properties <<EOF
android_merged_manifest=$manifest
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.obvenia.uchida001tmhr.stepcounter
EOF
