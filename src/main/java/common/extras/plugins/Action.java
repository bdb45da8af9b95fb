/*
 * Holds the action names as string constants that the JavaScript side of the Cordova bridge passes
 * to a plugin's execute method, so Java code can compare against a named constant instead of a
 * literal. The class has only static final Strings and no behaviour. In the shown dispatcher only
 * SHOWDATEPICKER is matched; every other name goes to the default Cordova handling.
 */
package common.extras.plugins;

/**
 * Matching is done with String.equals, so a value must equal the incoming action exactly, case
 * included: "showdatepicker" would not match SHOWDATEPICKER. Every value here is distinct, so no
 * two constants can route to the same branch.
 */
public class Action {


	/**
	 * Each constant name is its value upper-cased with the word boundaries dropped, e.g. READVALUE
	 * for "readValue". Changing a value changes what JavaScript must send, while renaming the
	 * constant does not.
	 */
	public static final String READVALUE = "readValue";
	public static final String SAVEVALUE = "saveValue";
	public static final String UPLOADPHOTO = "uploadPhoto";
	public static final String UPLOADFILEBYBYTE = "uploadFileByByte";
	public static final String DOWNLOADFILE = "downloadFile";
	public static final String CANCELALARMTASKNOTICEACTION = "cancelAlarmTaskNoticeAction";
	public static final String REMOVENOTIFICATION = "removeNotification";
	public static final String REMOVEALLNOTIFICATION = "removeAllNotification";
	public static final String SHOWTOAST = "showToast";
	public static final String SHOWDIALOG = "showDialog";
	public static final String SHOWLOADING = "showLoading";
	public static final String DISMISSLOADING = "dismissLoading";
	public static final String CLEANTEMPCACHE = "cleanTempCache";
	public static final String SAVETEMPCACHE = "saveTempCache";
	public static final String READTEMPCACHE = "readTempCache";
	public static final String CACHEIMAGEWITHURL = "cacheImageWithUrl";
	public static final String RETURNBACK = "returnBack";
	public static final String CLOSEPAGE = "closePage";
	/**
	 * Some values are prefixes of others, e.g. "openPage" of "openPageWithTitle" and "takePhoto"
	 * of "takePhotoParam". Exact equals comparison keeps them apart, but a startsWith check would
	 * not.
	 */
	public static final String OPENPAGE = "openPage";
	public static final String SETTITLE = "setTitle";
	public static final String OPENPAGEWITHTITLE = "openPageWithTitle";
	public static final String CHOOSEPHOTOS = "choosePhotos";
	public static final String CHOOSELOCALPHOTOS = "chooseLocalPhotos";
	public static final String TAKEPHOTO = "takePhoto";
	public static final String ADDRIGHTBTN = "addRightBtn";
	public static final String SETBACKACTION = "setBackAction";
	public static final String OPENWEBPAGE = "openWebPage";
	public static final String OPENLOCALFILE = "openLocalFile";
	public static final String PREVIEW = "preview";
	public static final String AUDIOSERVICESPLAY = "audioServicesPlay";
	public static final String ROTATESCREEN = "rotateScreen";
	public static final String UPLOADCONTACTS = "uploadContacts";
	public static final String UPLOADDATA = "uploadData";
	public static final String GETHOST = "getHost";
	public static final String GETLOCATION = "getLocation";
	public static final String SENDMESSAGE = "sendMessage";
	public static final String MAKEPHONECALL = "makePhoneCall";
	public static final String PICKCONTACT = "pickContact";
	/**
	 * CommonPlugin.execute compares against this value; a match opens the wheel picker dialog and
	 * execute returns true.
	 */
	public static final String SHOWDATEPICKER = "showDatePicker";
	public static final String CHOOSEMOREPHOTO = "chooseMorePhoto";
	public static final String TAKEPHOTOPARAM = "takePhotoParam";
	public static final String ADDNOTIFICATION = "addNotification";
	public static final String QINIUUPLOAD = "qiniuUpload";
	/**
	 * These two values are short, generic words, so a lookup against them must stay an exact match
	 * rather than a substring test.
	 */
	public static final String POST = "post";
	public static final String GET = "get";
	public static final String LOGIN = "login";
	public static final String LOGOUT = "logout";
	public static final String CHECKAPPINSTALL = "checkAppInstall";
	public static final String SCANBARCODE = "scanBarcode";
	public static final String GETNOTIFICATION = "getNotification";
	public static final String OPENAPPANDCOPYMSG = "openAppAndCopyMsg";
	public static final String SETH5CACHE = "setH5Cache";
	public static final String GETH5CACHE = "getH5Cache";
	public static final String CLOSEBARCODE = "closeBarcode";
	public static final String LOGOUTBYUSERINVALID = "logoutByUserInvalid";
	public static final String CHOOSEMOREPHOTOTOH5 = "chooseMorePhotoToH5";
	public static final String CLEARH5CACHE = "clearH5Cache";
	public static final String LOADPAGEWITHURL = "loadPageWithUrl";
	public static final String SENDALARMTASKNOTICEACTION = "sendAlarmTaskNoticeAction";
	public static final String GETCOMMONPARAM = "getCommonParam";
	public static final String CHECKNETWORKCHANGING = "checkNetworkChanging";
	public static final String CHOOSECROPPHOTOTOH5 = "chooseCropPhotoToH5";
	public static final String CHECKVERSION = "checkVersion";
	public static final String THEMECOLOR = "themeColor";
	public static final String ECBENCRYPT = "ecbEncrypt";
	public static final String SHARECONTENT = "shareContent";
	public static final String OPENPAYPAGE = "openPayPage";
	public static final String OPENSETTINGSURLSTRING = "openSettingsURLString";
	public static final String WECHATPAY = "wechatPay";
	public static final String CONFIRMBUSINESSPWD = "confirmBusinessPwd";
	public static final String GETFORCDN = "getForCDN";
	public static final String CLEAN = "clean";
	public static final String GOHOME = "goHome";
	public static final String SHARE2WX = "share2WX";
	/**
	 * The five values from here to BAIDU_ONEVENTEND contain a dot, which the constant names
	 * replace with an underscore because Java identifiers cannot contain dots.
	 */
	public static final String BAIDU_ONPAGESTART = "baidu.onPageStart";
	public static final String BAIDU_ONPAGEEND = "baidu.onPageEnd";
	public static final String BAIDU_ONEVENT = "baidu.onEvent";
	public static final String BAIDU_ONEVENTSTART = "baidu.onEventStart";
	public static final String BAIDU_ONEVENTEND = "baidu.onEventEnd";
	public static final String ADDTIPSTOCONTROLLER = "addTipsToController";
	/**
	 * Shares its value with the public checkNetState method of CommonPlugin, but execute does not
	 * route this action to that method.
	 */
	public static final String CHECKNETSTATE = "checkNetState";
}
