#!/bin/sh
# Run by Maven at generate-sources: unpacks the AARs that the dependency plugin copied into
# target/aar (main) and target/aar-test (tests only), puts their classes on the class paths, and
# makes R (for the app and for each library) and the resource APK with aapt2.
set -e
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
links=""
packages="com.pelvavex.allstory"
for scope in aar aar-test; do
    out="$T/classes"
    [ $scope = aar-test ] && out="$T/test-classes"
    for aar in "$T/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ $scope = aar-test ] && [ -e "$T/aar/$name.aar" ] && continue
        dir="$T/aars/$name"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
        done
        # material is there for its classes alone; test-only AARs bring no resources.
        [ $scope = aar-test ] || [ "$name" = material ] && continue
        if [ -d "$dir/res" ]; then
            aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
            links="$links -R $T/flat/$name.zip"
        fi
        if [ -s "$dir/R.txt" ]; then
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
        fi
    done
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link --auto-add-overlay $links -R "$T/flat/app.zip" --manifest src/main/AndroidManifest.xml \
    -I "$FRAMEWORK" --java "$T/generated-sources/r" --extra-packages "$packages" -o "$T/resources.ap_"
