#!/bin/bash
# Called by the pom in generate-sources, from the project root, with framework-res.apk as $1.
# Unpacks each AAR that Maven copied to target/aar-files into a folder of its own, puts its classes in
# target/classes, and links the app's and the AARs' resources with Debian's aapt v1 into R
# (target/r) and target/resources.ap_, which Robolectric loads.
set -e
res=()
packages=
mkdir -p target/aar
for aar in target/aar-files/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither <id name=...> nor a format on an android: attr.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/(name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/format="[^"]*" (name="android:)/\1/g' {} +
        res+=(-S "$dir/res")
        packages="$packages:$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
rm -rf target/r
mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$1" --extra-packages "${packages#:}" -F target/resources.ap_ -J target/r
