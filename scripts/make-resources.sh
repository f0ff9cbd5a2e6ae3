#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path, and
# makes R for the app and for each library with Debian's aapt. Run by Maven (generate-sources).
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aars/unpacked
rm -rf "$X" && mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() packages=()
for aar in "$T"/aars/*.aar; do
	d=$X/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$d"
	# androidx.test:monitor belongs to the tests only.
	case "$d" in */monitor-*) classes=$T/test-classes ;; *) classes=$T/classes ;; esac
	for jar in "$d"/classes.jar "$d"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
	done
	if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
		# What aapt 10 refuses in these libraries: <id> in values, formats on android: attrs,
		# forward @id/ references.
		find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
			-e 's/<id name=/<item type="id" name=/g' \
			-e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
			-e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
		find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
		res+=(-S "$d/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"
# Robolectric reads these without the Android Gradle plugin.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.jallevio.garakuta.mindmap
PROPS
