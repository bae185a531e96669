#!/usr/bin/env bash
# Unpacks the support library AARs (classes into the class folders, res for aapt), then makes R
# and the resource APK with Debian's aapt, and tells Robolectric where they are.
# Arguments: the project folder, the build folder and the JDK's jar tool.
set -euo pipefail
base=$1 build=$2 jar=$3
res_args=() packages=()
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r" "$build/android"
for scope in main test; do
  [ "$scope" = main ] && classes=$build/classes || classes=$build/test-classes
  for aar in "$build/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$build/aar/main/$name.aar" ] && continue
    dir=$build/aar/unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$j" ] && (cd "$classes" && "$jar" xf "$j")
    done
    rm -rf "$classes/META-INF"
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$build/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$build/android/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/android/resources.ap_
android_custom_package=ufcg.mvee.vinicius.capp
PROPS
