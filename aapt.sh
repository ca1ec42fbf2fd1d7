#!/bin/bash
# Unpacks the AAR libraries (classes into target/classes), prepares their resources for Debian's
# aapt and links them with the app's own resources into target/classes/app.ap_ and R classes.
set -e
T=$PWD/target; rm -rf $T/aar-res $T/generated-sources/r $T/classes/META-INF; mkdir -p $T/aar-res $T/generated-sources/r $T/classes
S=(-S src/main/res); P=app.resources
for f in $T/aar/*.aar; do
  n=$(basename $f .aar); d=$T/aar-res/$n; mkdir -p $d
  (cd $d && jar xf $f classes.jar res AndroidManifest.xml)
  [ -f $d/classes.jar ] && (cd $T/classes && jar xf $d/classes.jar && if [ -d META-INF ]; then mv META-INF $d/; fi)
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -print0 | xargs -0 -r sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g; s/<attr format="[a-z|]*" name="android:/<attr name="android:/g; s/="@id\//="@+id\//g; /%s.*%s/ s/<string name=/<string formatted="false" name=/'
  S+=(-S $d/res); P+=:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
# the libraries' META-INF/services (how ACRA finds its collectors and its sender), the lines of a
# service file that two of them ship merged
mkdir -p $T/classes/META-INF/services
for s in $T/aar-res/*/META-INF/services/*; do [ -f $s ] && cat $s >> $T/classes/META-INF/services/${s##*/}; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/classes/app.ap_ --extra-packages $P 2>&1 | grep -v libpng || true
test -f $T/classes/app.ap_
