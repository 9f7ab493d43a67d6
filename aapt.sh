#!/usr/bin/env bash
# Run by the build: unpacks the AARs' classes into target/classes, links the resources into R and res.apk.
set -eu
cd target
mkdir -p classes gen unpacked
res=() packages=()
for aar in aar/*.aar; do
  dir=unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ ! -d "$dir/res" ] || { res+=(-S "$dir/res"); packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); }
done
# Forms that Debian's aapt does not know.
find unpacked -path '*/res/values*/*.xml' -exec sed -i -e '/<attr name="android:lStar"/d' \
  -e 's/ format="dimension"\( name="android:translation[XYZ]"\)/\1/' -e 's/<id name=/<item type="id" name=/' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
