#!/bin/bash
# Links src/main/res with the support libraries' resources into R.java and a resource apk.
set -e
cd "$(dirname "$0")/.."
out=target
mkdir -p $out/classes $out/generated-sources/r
res=(-S src/main/res)
pkgs=
for aar in $out/aar/*.aar; do
  d=${aar%.aar}
  rm -rf $d && unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out/classes -x 'META-INF/*' 2>/dev/null || true
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml):
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs%:}" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r -F $out/resources.ap_
