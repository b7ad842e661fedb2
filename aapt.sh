# Run by Maven: unpacks the AARs in target/aar (their classes into target/classes), then aapt
# writes R into target/r and the resource APK that Robolectric reads.
set -e
cd target
res=
for a in aar/*.aar; do
  unzip -qo "$a" -d "${a%.aar}"
  unzip -qo "${a%.aar}/classes.jar" -d classes
  [ -d "${a%.aar}/res" ] && res="$res -S ${a%.aar}/res"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -J r -F app.ap_ -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages android.support.v7.recyclerview:android.support.v7.cardview
