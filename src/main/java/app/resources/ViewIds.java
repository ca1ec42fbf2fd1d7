/*
 * Copies view ids from R.id into static int fields, used with findViewById on an activity, dialog
 * or inflated view to reach widgets declared in the layouts listed in LayoutResources. An id is
 * one int across the whole app, so the same field can locate widgets in several layouts; which
 * widget a lookup returns depends only on the hierarchy it searches. findViewById returns null
 * when that hierarchy has no view with the id, so a field existing here says nothing about whether
 * a given screen contains the view. Values are read once at class initialization and are not
 * final.
 */
package app.resources;

/**
 * Because the fields are not final, none can be a switch case label, so click handlers that branch
 * on a view's getId must compare with if statements.
 */
public abstract class ViewIds
{
    /**
     * activity_get_service is a view id despite its prefix; it is not a layout id, and passing it
     * to setContentView fails at run time.
     */
    public static int activity_get_service = R.id.activity_get_service;
    public static int alAS = R.id.alAS;
    public static int appName = R.id.appName;
    public static int avl = R.id.avl;
    public static int background = R.id.background;
    public static int background1 = R.id.background1;
    public static int bgCard = R.id.bgCard;
    public static int blurView = R.id.blurView;
    public static int blurViewMenu = R.id.blurViewMenu;
    public static int bottom_sheet_menu = R.id.bottom_sheet_menu;
    /**
     * findViewById stops at the first match in its traversal. If a hierarchy holds two views with
     * one of these ids, a listener set after lookup reaches only the first.
     */
    public static int btnAccept = R.id.btnAccept;
    public static int btnAcceptPrice = R.id.btnAcceptPrice;
    public static int btnAcceptTimer = R.id.btnAcceptTimer;
    public static int btnAddIBAN = R.id.btnAddIBAN;
    public static int btnArrived = R.id.btnArrived;
    public static int btnBack = R.id.btnBack;
    public static int btnCancel = R.id.btnCancel;
    public static int btnCard2Card = R.id.btnCard2Card;
    public static int btnChange = R.id.btnChange;
    public static int btnClose = R.id.btnClose;
    public static int btnContinue = R.id.btnContinue;
    public static int btnEndShareTrip = R.id.btnEndShareTrip;
    public static int btnEndTrip = R.id.btnEndTrip;
    public static int btnEnterStation = R.id.btnEnterStation;
    public static int btnLink = R.id.btnLink;
    public static int btnMessenger = R.id.btnMessenger;
    public static int btnMore = R.id.btnMore;
    public static int btnMoreInfo = R.id.btnMoreInfo;
    public static int btnNavigation = R.id.btnNavigation;
    public static int btnOnlinePayment = R.id.btnOnlinePayment;
    /**
     * R assigns the values, so btnOpt2 is not guaranteed to equal btnOpt1 plus one; code that
     * handles these three must list each id.
     */
    public static int btnOpt1 = R.id.btnOpt1;
    public static int btnOpt2 = R.id.btnOpt2;
    public static int btnOpt3 = R.id.btnOpt3;
    public static int btnPause = R.id.btnPause;
    public static int btnPayment = R.id.btnPayment;
    public static int btnPickUpGuest = R.id.btnPickUpGuest;
    public static int btnPlay = R.id.btnPlay;
    public static int btnRead = R.id.btnRead;
    public static int btnReload = R.id.btnReload;
    public static int btnSeen = R.id.btnSeen;
    public static int btnSend = R.id.btnSend;
    public static int btnShowTaxiMeter = R.id.btnShowTaxiMeter;
    public static int btnTrackingPayment = R.id.btnTrackingPayment;
    public static int btnTripPath = R.id.btnTripPath;
    public static int btnTryAgain = R.id.btnTryAgain;
    public static int callSupport = R.id.callSupport;
    public static int cancelTrip = R.id.cancelTrip;
    public static int cardDetails = R.id.cardDetails;
    public static int cardImageProfile = R.id.cardImageProfile;
    public static int cardManualStRegister = R.id.cardManualStRegister;
    public static int cardTaxiMeter = R.id.cardTaxiMeter;
    public static int chart = R.id.chart;
    /**
     * Views save and restore their state keyed by id within one hierarchy, so two checkable views
     * sharing one of these ids in the same layout would overwrite each other's saved state.
     */
    public static int chbBackToOrigin = R.id.chbBackToOrigin;
    public static int chbExtraBar = R.id.chbExtraBar;
    public static int chbExtraDestKm = R.id.chbExtraDestKm;
    public static int chbExtraKm = R.id.chbExtraKm;
    public static int chbExtraPeople = R.id.chbExtraPeople;
    public static int chbFreeRoute = R.id.chbFreeRoute;
    public static int chbRules = R.id.chbRules;
    public static int chbStopTime = R.id.chbStopTime;
    public static int close = R.id.close;
    public static int content = R.id.content;
    public static int desc = R.id.desc;
    public static int dist = R.id.dist;
    public static int divider = R.id.divider;
    /**
     * An EditText keeps its text across activity recreation through state saved under its id; a
     * view in the layout without an id loses that restore.
     */
    public static int edtAmount = R.id.edtAmount;
    public static int edtBankName = R.id.edtBankName;
    public static int edtCardNum = R.id.edtCardNum;
    public static int edtCustName = R.id.edtCustName;
    public static int edtDesc = R.id.edtDesc;
    public static int edtDestAddress = R.id.edtDestAddress;
    public static int edtIbanNum = R.id.edtIbanNum;
    public static int edtLast4CardNum = R.id.edtLast4CardNum;
    public static int edtMessage = R.id.edtMessage;
    public static int edtMobile = R.id.edtMobile;
    public static int edtNationalCode = R.id.edtNationalCode;
    public static int edtOriginAddress = R.id.edtOriginAddress;
    public static int edtOstCode = R.id.edtOstCode;
    public static int edtPrice = R.id.edtPrice;
    public static int edtTrackingCode = R.id.edtTrackingCode;
    public static int edtVerifyCode = R.id.edtVerifyCode;
    public static int fl_splash = R.id.fl_splash;
    public static int flexBoxTags = R.id.flexBoxTags;
    public static int flexBoxTurn = R.id.flexBoxTurn;
    public static int getService = R.id.getService;
    public static int googleMap = R.id.googleMap;
    public static int imbCallGuest = R.id.imbCallGuest;
    /**
     * img is shared by any layout that declares it, so the lookup must run on the intended root,
     * or it may return a view from an enclosing layout.
     */
    public static int img = R.id.img;
    public static int imgActiveTrip = R.id.imgActiveTrip;
    public static int imgArrow = R.id.imgArrow;
    public static int imgAvailableTrip = R.id.imgAvailableTrip;
    public static int imgClean = R.id.imgClean;
    public static int imgClose = R.id.imgClose;
    public static int imgDriver = R.id.imgDriver;
    public static int imgForward = R.id.imgForward;
    public static int imgGender = R.id.imgGender;
    public static int imgIcon = R.id.imgIcon;
    public static int imgMenuArrow = R.id.imgMenuArrow;
    public static int imgMore = R.id.imgMore;
    public static int imgMyLocation = R.id.imgMyLocation;
    public static int imgNews = R.id.imgNews;
    public static int imgPause = R.id.imgPause;
    public static int imgPlay = R.id.imgPlay;
    public static int imgProfile = R.id.imgProfile;
    public static int imgQrCode = R.id.imgQrCode;
    public static int imgRefresh = R.id.imgRefresh;
    public static int imgReplay = R.id.imgReplay;
    public static int imgSupport = R.id.imgSupport;
    public static int imgTripHistory = R.id.imgTripHistory;
    /**
     * lat and lng are view ids, not coordinates; their values come from R like every other entry
     * here.
     */
    public static int lat = R.id.lat;
    public static int layoutRoot = R.id.layoutRoot;
    public static int listView = R.id.listView;
    public static int llAboutUs = R.id.llAboutUs;
    public static int llAccountMenu = R.id.llAccountMenu;
    public static int llAction = R.id.llAction;
    public static int llActionButton = R.id.llActionButton;
    public static int llActivity = R.id.llActivity;
    public static int llAuto = R.id.llAuto;
    public static int llAvailableTrip = R.id.llAvailableTrip;
    public static int llBackground = R.id.llBackground;
    public static int llBottomSheet = R.id.llBottomSheet;
    public static int llCancelTrip = R.id.llCancelTrip;
    public static int llChairPosition = R.id.llChairPosition;
    public static int llChangeAlarm = R.id.llChangeAlarm;
    public static int llCloseTrip = R.id.llCloseTrip;
    public static int llCloseTrips = R.id.llCloseTrips;
    public static int llContactUs = R.id.llContactUs;
    public static int llCoveredDistance = R.id.llCoveredDistance;
    public static int llDay = R.id.llDay;
    public static int llDefault = R.id.llDefault;
    public static int llDesc = R.id.llDesc;
    public static int llDests = R.id.llDests;
    public static int llDirectTrip = R.id.llDirectTrip;
    public static int llExitApp = R.id.llExitApp;
    public static int llExpandMoreDetails = R.id.llExpandMoreDetails;
    public static int llFinancialMenu = R.id.llFinancialMenu;
    public static int llForm = R.id.llForm;
    public static int llFreeTrip = R.id.llFreeTrip;
    public static int llGoogle = R.id.llGoogle;
    public static int llHeader = R.id.llHeader;
    public static int llInPerson = R.id.llInPerson;
    public static int llIncome = R.id.llIncome;
    public static int llLeftAction = R.id.llLeftAction;
    public static int llList = R.id.llList;
    public static int llLoader = R.id.llLoader;
    public static int llMapType = R.id.llMapType;
    public static int llMenu = R.id.llMenu;
    public static int llMenuBack = R.id.llMenuBack;
    public static int llMessage = R.id.llMessage;
    public static int llMoreDetails = R.id.llMoreDetails;
    public static int llMsgNoti = R.id.llMsgNoti;
    public static int llNeshan = R.id.llNeshan;
    public static int llNews = R.id.llNews;
    public static int llNight = R.id.llNight;
    public static int llOSM = R.id.llOSM;
    public static int llPassengerColor = R.id.llPassengerColor;
    public static int llPreiorityTrip = R.id.llPreiorityTrip;
    public static int llReportSummary = R.id.llReportSummary;
    public static int llRoot = R.id.llRoot;
    public static int llSettings = R.id.llSettings;
    public static int llShareTaximeter = R.id.llShareTaximeter;
    public static int llShortTaxiMeter = R.id.llShortTaxiMeter;
    public static int llSosMenu = R.id.llSosMenu;
    public static int llStation = R.id.llStation;
    public static int llTaxiMeterTariff = R.id.llTaxiMeterTariff;
    public static int llTheme = R.id.llTheme;
    public static int llTm = R.id.llTm;
    public static int llTopAction = R.id.llTopAction;
    public static int llTraffic = R.id.llTraffic;
    public static int llTripCloseHistory = R.id.llTripCloseHistory;
    public static int llTripCount = R.id.llTripCount;
    public static int llTripShareHistory = R.id.llTripShareHistory;
    public static int llView = R.id.llView;
    public static int lng = R.id.lng;
    public static int lstShortcutApp = R.id.lstShortcutApp;
    /**
     * main is a view id while LayoutResources.activity_main is a layout id; the two are different
     * ints and cannot stand in for each other.
     */
    public static int main = R.id.main;
    public static int mainFrame = R.id.mainFrame;
    public static int map = R.id.map;
    public static int menu = R.id.menu;
    public static int op_button = R.id.op_button;
    public static int osmMap = R.id.osmMap;
    public static int playVoice = R.id.playVoice;
    /**
     * progressBar and progressBar5 are unrelated ids; the digit carries no ordering the code can
     * rely on.
     */
    public static int progressBar = R.id.progressBar;
    public static int progressBar5 = R.id.progressBar5;
    public static int psbStatus = R.id.psbStatus;
    public static int qrCode = R.id.qrCode;
    /**
     * Each inflation creates new view objects. A reference found through one of these ids in an
     * earlier hierarchy points to a detached view once the layout is inflated again, so it must be
     * looked up again.
     */
    public static int rbContent = R.id.rbContent;
    public static int rcvCancelReason = R.id.rcvCancelReason;
    public static int rcvContacts = R.id.rcvContacts;
    public static int rcvDefMsg = R.id.rcvDefMsg;
    public static int rcvMessage = R.id.rcvMessage;
    public static int rcvNews = R.id.rcvNews;
    public static int rcvSounds = R.id.rcvSounds;
    public static int rcvStationTrips = R.id.rcvStationTrips;
    public static int rcvStations = R.id.rcvStations;
    public static int rcvTariff = R.id.rcvTariff;
    public static int rcvTransactions = R.id.rcvTransactions;
    public static int rcvTrip = R.id.rcvTrip;
    public static int rcvTurn = R.id.rcvTurn;
    public static int rcvTurnover = R.id.rcvTurnover;
    public static int rcv_ringtones = R.id.rcv_ringtones;
    public static int report = R.id.report;
    public static int reviewPrice = R.id.reviewPrice;
    public static int rl3 = R.id.rl3;
    public static int rlAccept = R.id.rlAccept;
    public static int rlBackPage = R.id.rlBackPage;
    public static int rlBalance = R.id.rlBalance;
    public static int rlEnterSystem = R.id.rlEnterSystem;
    public static int rlExitStation = R.id.rlExitStation;
    public static int rlExitSystem = R.id.rlExitSystem;
    public static int rlHeader = R.id.rlHeader;
    public static int rlMain = R.id.rlMain;
    public static int rlMyLocation = R.id.rlMyLocation;
    public static int rlNextPage = R.id.rlNextPage;
    public static int rlPlay = R.id.rlPlay;
    public static int rlRoot = R.id.rlRoot;
    public static int rlSelect = R.id.rlSelect;
    /**
     * Resource names and Java identifiers are case sensitive, so rlRoot and rlroot are distinct
     * ids that never refer to the same view, and neither matches llRoot or layoutRoot.
     */
    public static int rlroot = R.id.rlroot;
    public static int skbVoiceTime = R.id.skbVoiceTime;
    public static int stName = R.id.stName;
    /**
     * Switch states are saved and restored by id like other checkable views, so each of these ids
     * should occur once per hierarchy.
     */
    public static int swFreeTrip = R.id.swFreeTrip;
    public static int swFreeTripAlarmEnable = R.id.swFreeTripAlarmEnable;
    public static int swIncreaseLiteScreen = R.id.swIncreaseLiteScreen;
    public static int swTraffic = R.id.swTraffic;
    /**
     * Short generic ids such as text, time, content and close may appear in several layouts at
     * once. A lookup from an outer root can then return the wrong one, so search from the
     * innermost root that holds the wanted view.
     */
    public static int text = R.id.text;
    public static int textProgress = R.id.textProgress;
    public static int time = R.id.time;
    /**
     * toastFrame, toast_layout_root and toast_mover are found only within whatever hierarchy
     * declares them, not through the activity unless that hierarchy is attached to it.
     */
    public static int toastFrame = R.id.toastFrame;
    public static int toast_layout_root = R.id.toast_layout_root;
    public static int toast_mover = R.id.toast_mover;
    public static int transactions = R.id.transactions;
    /**
     * tvTitle and txtTitle are separate ids; a layout using one is not found by a lookup with the
     * other.
     */
    public static int tvTitle = R.id.tvTitle;
    public static int txtAboutUs = R.id.txtAboutUs;
    public static int txtAccBankName = R.id.txtAccBankName;
    public static int txtAccName = R.id.txtAccName;
    public static int txtAccNum = R.id.txtAccNum;
    public static int txtActivityTime = R.id.txtActivityTime;
    public static int txtAlarmCancelTrip = R.id.txtAlarmCancelTrip;
    public static int txtAlarmDirectTrip = R.id.txtAlarmDirectTrip;
    public static int txtAlarmFreeTrip = R.id.txtAlarmFreeTrip;
    public static int txtAlarmMessage = R.id.txtAlarmMessage;
    public static int txtAlarmPrioriteTrip = R.id.txtAlarmPrioriteTrip;
    public static int txtAmount = R.id.txtAmount;
    public static int txtBackTripPrice = R.id.txtBackTripPrice;
    public static int txtBalance = R.id.txtBalance;
    public static int txtBalanceStatus = R.id.txtBalanceStatus;
    public static int txtCallMobile = R.id.txtCallMobile;
    public static int txtCallTel = R.id.txtCallTel;
    public static int txtCallTime = R.id.txtCallTime;
    public static int txtCarTypeColor = R.id.txtCarTypeColor;
    public static int txtCarTypeName = R.id.txtCarTypeName;
    public static int txtCardAccName = R.id.txtCardAccName;
    public static int txtCardAccNum = R.id.txtCardAccNum;
    public static int txtCardBankName = R.id.txtCardBankName;
    public static int txtChairPosition = R.id.txtChairPosition;
    public static int txtClock = R.id.txtClock;
    public static int txtComment = R.id.txtComment;
    public static int txtContactDesc = R.id.txtContactDesc;
    public static int txtContactName = R.id.txtContactName;
    public static int txtContent = R.id.txtContent;
    public static int txtCurrency = R.id.txtCurrency;
    public static int txtCurrencyUnit = R.id.txtCurrencyUnit;
    public static int txtCustName = R.id.txtCustName;
    public static int txtDesc = R.id.txtDesc;
    public static int txtDescription = R.id.txtDescription;
    public static int txtDestAddress = R.id.txtDestAddress;
    public static int txtDistance = R.id.txtDistance;
    public static int txtDistanceKM = R.id.txtDistanceKM;
    public static int txtDrName = R.id.txtDrName;
    public static int txtDriverCode = R.id.txtDriverCode;
    public static int txtDriverMobile = R.id.txtDriverMobile;
    public static int txtDriverName = R.id.txtDriverName;
    public static int txtDriverPlaque = R.id.txtDriverPlaque;
    public static int txtDuration = R.id.txtDuration;
    public static int txtEmpty = R.id.txtEmpty;
    public static int txtExtraDest = R.id.txtExtraDest;
    public static int txtExtraKm = R.id.txtExtraKm;
    public static int txtGrossIncome = R.id.txtGrossIncome;
    public static int txtId = R.id.txtId;
    public static int txtIncreasePercent = R.id.txtIncreasePercent;
    public static int txtLWTime = R.id.txtLWTime;
    public static int txtLineName = R.id.txtLineName;
    public static int txtLink = R.id.txtLink;
    public static int txtLockDescription = R.id.txtLockDescription;
    public static int txtMapType = R.id.txtMapType;
    public static int txtMen = R.id.txtMen;
    public static int txtMessage = R.id.txtMessage;
    public static int txtNewsCount = R.id.txtNewsCount;
    public static int txtNextTripPrice = R.id.txtNextTripPrice;
    public static int txtOriginAddress = R.id.txtOriginAddress;
    public static int txtP2 = R.id.txtP2;
    public static int txtP3 = R.id.txtP3;
    public static int txtPIran = R.id.txtPIran;
    public static int txtPh = R.id.txtPh;
    public static int txtPhoneNumber = R.id.txtPhoneNumber;
    public static int txtPosition = R.id.txtPosition;
    public static int txtPrice = R.id.txtPrice;
    public static int txtPriceDesc = R.id.txtPriceDesc;
    public static int txtRetry = R.id.txtRetry;
    public static int txtRulesLink = R.id.txtRulesLink;
    public static int txtSendTime = R.id.txtSendTime;
    public static int txtSos = R.id.txtSos;
    public static int txtStCode = R.id.txtStCode;
    public static int txtStDrvCount = R.id.txtStDrvCount;
    public static int txtStName = R.id.txtStName;
    public static int txtStartDate = R.id.txtStartDate;
    public static int txtStatus = R.id.txtStatus;
    public static int txtStopTime = R.id.txtStopTime;
    public static int txtTag = R.id.txtTag;
    public static int txtTheme = R.id.txtTheme;
    public static int txtTime = R.id.txtTime;
    public static int txtTimeRemaining = R.id.txtTimeRemaining;
    public static int txtTimer = R.id.txtTimer;
    public static int txtTitle = R.id.txtTitle;
    public static int txtTmPrice = R.id.txtTmPrice;
    public static int txtTotalPrice = R.id.txtTotalPrice;
    public static int txtTrackingCode = R.id.txtTrackingCode;
    public static int txtTripCount = R.id.txtTripCount;
    public static int txtTurn = R.id.txtTurn;
    public static int txtTxtDetails = R.id.txtTxtDetails;
    public static int txtType = R.id.txtType;
    public static int txtTypeName = R.id.txtTypeName;
    public static int txtUUID = R.id.txtUUID;
    public static int txtUnit = R.id.txtUnit;
    /**
     * txtVersion, txtVersionCode and txtVersionName are three independent ids, each needing its
     * own lookup.
     */
    public static int txtVersion = R.id.txtVersion;
    public static int txtVersionCode = R.id.txtVersionCode;
    public static int txtVersionName = R.id.txtVersionName;
    public static int txtWomen = R.id.txtWomen;
    /**
     * vfLoader and vfLoaderResend are separate ids; finding one gives no access to the other
     * unless it sits inside the first one's hierarchy.
     */
    public static int vfAction = R.id.vfAction;
    public static int vfDownload = R.id.vfDownload;
    public static int vfEnterExitSystem = R.id.vfEnterExitSystem;
    public static int vfFindLocation = R.id.vfFindLocation;
    public static int vfLoader = R.id.vfLoader;
    public static int vfLoaderResend = R.id.vfLoaderResend;
    public static int vfLockStatus = R.id.vfLockStatus;
    public static int vfMainMap = R.id.vfMainMap;
    public static int vfPlayPause = R.id.vfPlayPause;
    /**
     * An id added to a layout appears in R automatically, but this class gains a matching field
     * only when one is written here.
     */
    public static int view_pager = R.id.view_pager;
}
