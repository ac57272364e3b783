/*
 * Keeps a list of doors for the selected community, ranks the ones seen in Wi-Fi scans, and joins
 * or leaves door Wi-Fi networks. It also publishes the door list and the current door to
 * listeners. refreshState drives one pass: loadDoors rebuilds communityDoors and picks currentDoor
 * from the scan matches, checkConnection uses currentDoor to join or leave a network and updates
 * currentSsid, and updateDoorWifiState uses both to flag each door and broadcast. Settings come
 * from SettingsStore and door rows from DoorDao, both set up in onCreate. An internal receiver for
 * "Service2Debug" writes the community and user settings that later passes read.
 */
package com.zenrelin.opendoor.aidl;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.IBinder;

import com.zenrelin.opendoor.config.WifiConstants;
import com.zenrelin.opendoor.api.Door;
import com.zenrelin.opendoor.api.Parameter;
import com.zenrelin.opendoor.api.ZenreLinConstant;
import com.zenrelin.opendoor.api.request.RequestQueueHelper;
import com.zenrelin.opendoor.dao.DoorDao;
import com.zenrelin.opendoor.db.DbHelper;
import com.zenrelin.opendoor.util.MobileNetUtils;
import com.zenrelin.opendoor.util.NetworkUtils;
import com.zenrelin.opendoor.util.SettingsStore;
import com.zenrelin.opendoor.util.StringUtils;
import com.zenrelin.opendoor.util.WifiHelperFactory;
import com.zenrelin.opendoor.util.WifiScanner;
import com.zenrelin.opendoor.util.WifiStateMonitor;
import com.zenrelin.opendoor.wifi.WifiHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import com.zenrelin.opendoor.util.Receivers;

/**
 * Matches the stored doors of the chosen community against Wi-Fi scan results, joins or leaves
 * door Wi-Fi networks, and broadcasts on action "ZenreLinAPI": BroadcastType 1 is the door list, 2
 * is a disconnect and 3 is the single current door.
 */
public class Service2 extends Service {
	WifiHelper wifiHelper;
	private String logTag;
	private WifiScanner wifiScanner;
	private WifiServiceBroadcastReceiver debugReceiver;
	private IntentFilter debugFilter;
	public static Service2 instance;
	/**
	 * Holds either the unquoted SSID of a connected type-1 door from connectableDoors or the
	 * sentinel "NoConnectedZenreLinWifi"; getCurrentSsid never yields anything else.
	 */
	String currentSsid;
	HashMap communityCache;
	/**
	 * All doors of the selected community, reloaded on each loadDoors pass; updateDoorWifiState
	 * sets each door's Wi-Fi flag and broadcasts this list.
	 */
	private List communityDoors;
	Door currentDoor;
	/**
	 * Doors of type "1" or "2" whose SSID appeared in the last scan match, sorted so that index 0
	 * becomes currentDoor.
	 */
	private List connectableDoors;
	private WifiStateMonitor wifiStateMonitor;
	/**
	 * Signal threshold in dBm: for a type-1 current door, a level of -65 is at least -72 and leads
	 * to a join, while -80 falls below it and leads to a leave.
	 */
	private int minSignalLevel;
	/**
	 * Set to 1 when the phone is on the current type-1 door's network with a working connection,
	 * and to 2 otherwise.
	 */
	private int wifiMode;
	private ConnectionWatcher connectionWatcher;
	private DoorDao doorDao;
	private DbHelper dbHelper;
	private String service1ClassName = "com.zenrelin.edoor.aidl.Service1";
	private String service1ProcessName = "com.zenrelin.edoor:service1";
	private SettingsStore settingsStore;
	private ScanResultReceiver scanResultReceiver;
	private IntentFilter scanResultFilter;
	public List scanResults;
	private ServiceInterface serviceBinder;
	private Handler handler;
	
	/**
	 * Fields are set to the sentinel SSID, the -72 threshold, mode 2 and empty collections, so the
	 * methods can run before any scan or database load has filled them.
	 */
	public Service2() {
		logTag = getClass().getName();
		currentSsid = "NoConnectedZenreLinWifi";
		minSignalLevel = -72;
		wifiMode = 2;
		communityCache = new HashMap();
		communityDoors = new ArrayList();
		connectableDoors = new ArrayList();
		serviceBinder = new ServiceBinder(this);
		handler = new ServiceHandler(this);
		scanResultReceiver = new ScanResultReceiver(this);
		scanResultFilter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
		scanResults = new ArrayList();
	}

	/**
	 * Creates and starts the scanner only once; later calls return the same instance and ignore
	 * the new interval.
	 */
	private WifiScanner getWifiScanner(int interval) {
		if (wifiScanner == null) {
			wifiScanner = new WifiScanner(this, interval);
			wifiScanner.start();
		}
		return wifiScanner;
	}

	/**
	 * Queries DoorDao for the community's doors, stores the result in communityCache under that
	 * id, and returns the result, which may be null or empty.
	 */
	private List loadCommunityDoors(String communityId) {
		List doors = (List) communityCache.get(communityId);
		doors = doorDao.findByCommunity(communityId);
		communityCache.put(communityId, doors);
		return doors;
	}

	private void saveSetting(String key, String value) {
		settingsStore.save(key, value);
	}

	private void sortDoors(List doors) {
		Collections.sort(doors, new DoorComparator(this));
	}

	/**
	 * Clears or sets the flag on communityDoors only, so doors from another community's list are
	 * left as they are.
	 */
	private void setDoorsWifiEnabled(boolean enabled) {
		for (int i = 0; i < communityDoors.size(); i++) {
			((Door) communityDoors.get(i)).setWifiEnable(enabled);
		}
	}

	/**
	 * Only the first 30 running services that ActivityManager returns are checked, and a service
	 * matches by its full class name.
	 */
	private boolean isServiceRunning(Context cxt, String serviceName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) cxt.getSystemService("activity");
		List serviceInfos = activityManager.getRunningServices(30);
		for (Iterator iterator = serviceInfos.iterator(); iterator.hasNext();) {
			android.app.ActivityManager.RunningServiceInfo serviceInfo = (android.app.ActivityManager.RunningServiceInfo) iterator
					.next();
			if (serviceInfo.service.getClassName().equals(serviceName))
				isRunning = true;
		}
		return isRunning;
	}

	/**
	 * Matches on SSID and on open type "1" only; a type-2 door with the same SSID is never
	 * returned.
	 */
	private Door findWifiDoor(String ssid) {
		for (Iterator i = connectableDoors.iterator(); i.hasNext();) {
			Door door = (Door) i.next();
			if (ssid.equals(door.getWifiSsid()) && "1".equals(door.getDoorOpenType()))
				return door;
		}

		return null;
	}

	/**
	 * Order matters: checkConnection needs the currentDoor picked by loadDoors, and
	 * updateDoorWifiState compares against the currentSsid that checkConnection has just
	 * refreshed.
	 */
	final void refreshState() {
		loadDoors();
		checkConnection();
		updateDoorWifiState();
	}

	/**
	 * A null list is sent as an empty ArrayList so that receivers always get a DoorList extra.
	 */
	private void broadcastDoorList(List doors) {
		if (doors == null)
			doors = new ArrayList();
		Intent installIntent = new Intent("ZenreLinAPI");
		installIntent.putExtra("BroadcastType", 1);
		installIntent.putExtra("OpenDoorType", ZenreLinConstant.WIFI);
		installIntent.putExtra("DoorList", (ArrayList) doors);
		sendBroadcast(installIntent);
	}

	private boolean isProcessRunning(Context cxt, String processName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) cxt.getSystemService("activity");
		List processInfos = am.getRunningAppProcesses();
		for (Iterator i = processInfos.iterator(); i.hasNext();) {
			android.app.ActivityManager.RunningAppProcessInfo processInfo = (android.app.ActivityManager.RunningAppProcessInfo) i
					.next();
			if (processInfo.processName.equals(processName))
				isRunning = true;
		}

		return isRunning;
	}

	/**
	 * currentDoor is cleared first, so a community with no doors leaves it null; the empty list
	 * and a null OneDoor are then broadcast straight away.
	 */
	private void loadDoors() {
		currentDoor = null;
		communityDoors.clear();
		List dbDoors = loadCommunityDoors(getSetting("ZLWifiCommunityId"));
		if (dbDoors == null || dbDoors.size() == 0) {
			broadcastDoorList(communityDoors);
			broadcastOneDoor();
		} else {
			communityDoors.addAll(dbDoors);
			// Every door starts at -90 dBm, so a door missing from the current scan keeps a level
			// below both -72 thresholds and is never joined or enabled.
			for (int i = 0; i < communityDoors.size(); i++)
				((Door) communityDoors.get(i)).setWifiLevel(-90);

			// Community "67" overrides the SSIDs of specific doors
			if ("67".equals(getSetting("ZLWifiCommunityId"))) {
				// The first door's SSID is replaced only when its name equals the fixed string and
				// its open type is "2"; the fourth door's SSID is replaced whenever at least four
				// doors exist.
				if (communityDoors.size() >= 2
						&& "\u4EB2\u90BB3G".equals(((Door) communityDoors.get(0)).getDoorName())
						&& "2".equals(((Door) communityDoors.get(0)).getDoorOpenType()))
					((Door) communityDoors.get(0)).setWifiSsid("ZhengLin");
				if (communityDoors.size() >= 4)
					((Door) communityDoors.get(3)).setWifiSsid("201601010267");
			}
			currentDoor = matchScanResults();
		}
	}

	private void connectDoorAsync(Door door) {
		(new DoorConnectThread(this, door)).start();
	}

	private boolean isConnectableSsid(String ssid) {
		for (Iterator i = connectableDoors.iterator(); i.hasNext();) {
			Door d = (Door) i.next();
			if (ssid.equals(d.getWifiSsid()) && "1".equals(d.getDoorOpenType()))
				return true;
		}

		return false;
	}

	private String getSetting(String key) {
		if (settingsStore == null)
			return "ZLNull1";
		else
			return settingsStore.get(key);
	}

	/**
	 * For a type-1 door, a level of -72 or more triggers a join unless the phone is already on its
	 * SSID; a weaker level makes the service leave whichever type-1 door network it is on. For a
	 * type-2 door, it leaves that network using the currentSsid from the previous pass.
	 */
	private void checkConnection() {
		if (currentDoor == null) {
			return;
		}
		if ("1".equals(currentDoor.getDoorOpenType())) {
			currentSsid = getCurrentSsid();
			if (currentDoor.getWifiLevel() >= minSignalLevel) {
				if (!currentSsid.equals(currentDoor.getWifiSsid())) {
					connectDoorWifi(currentDoor);
				}
			} else if (currentDoor.getWifiLevel() < minSignalLevel) {
				Door door = findWifiDoor(currentSsid);
				if (door != null) {
					disconnectDoorWifi(door);
				}
			}
			// The SSID is read again because the join or leave above may have changed the
			// connected network.
			currentSsid = getCurrentSsid();
		} else if ("2".equals(currentDoor.getDoorOpenType())) {
			Door door = findWifiDoor(currentSsid);
			if (door != null) {
				disconnectDoorWifi(door);
			}
		}
	}

	private void broadcastDisconnect(Door door) {
		Intent installIntent = new Intent("ZenreLinAPI");
		installIntent.putExtra("BroadcastType", 2);
		installIntent.putExtra("DisconnnectDoor", door);
		sendBroadcast(installIntent);
	}

	/**
	 * Looks up the SSID only when the previous community differs from the current one. The
	 * previous community's doors are loaded through the DAO, which also puts them in
	 * communityCache.
	 */
	final Door findLastCommunityDoor(String ssid) {
		if (!getSetting("ZLWifiCommunityId").equals(getSetting("LastCommunityId"))) {
			List lastCommunityDoors = loadCommunityDoors(getSetting("LastCommunityId"));
			if (lastCommunityDoors != null && ssid != null) {
				for (Iterator iterator = lastCommunityDoors.iterator(); iterator.hasNext();) {
					Door door = (Door) iterator.next();
					if (ssid.equals(door.getWifiSsid()) && "1".equals(door.getDoorOpenType()))
						return door;
				}
			}
		}
		return null;
	}

	private DbHelper getDbHelper() {
		if (dbHelper == null)
			dbHelper = DbHelper.getInstance(this, "zenrelin_edoor");
		return dbHelper;
	}
	
	/**
	 * WifiManager-style SSIDs come wrapped in quotes, which are stripped before the comparison;
	 * any network that is not a type-1 door in connectableDoors is reported as the sentinel.
	 */
	private String getCurrentSsid(){
		String ssid = wifiHelper.getConnectedSsid();
		if (StringUtils.isNotEmpty(ssid)) {
			ssid = ssid.replace("\"", "");
			if (!isConnectableSsid(ssid)) {
				ssid = "NoConnectedZenreLinWifi";
			}
		} else {
			ssid = "NoConnectedZenreLinWifi";
		}
		return ssid;
	}

	/**
	 * A door is added once for each scan result that matches it, and its level is set to that
	 * result's level. Both the quoted and the bare SSID forms are compared, ignoring case. With no
	 * scans, Wi-Fi off or no doors, the list stays cleared and the result is null.
	 */
	private Door matchScanResults() {
		connectableDoors.clear();
		if (scanResults == null || scanResults.size() == 0 || !wifiHelper.isWifiEnabled() || communityDoors == null
				|| communityDoors.size() == 0)
			return null;
		for (Iterator doorIterator = communityDoors.iterator(); doorIterator.hasNext();) {
			Door door = (Door) doorIterator.next();
			for (Iterator resultIterator = scanResults.iterator(); resultIterator.hasNext();) {
				ScanResult result = (ScanResult) resultIterator.next();
				if ((result.SSID.equalsIgnoreCase("\"" + door.getWifiSsid() + "\"")
						|| result.SSID.equalsIgnoreCase(door.getWifiSsid()))
						&& ("1".equals(door.getDoorOpenType()) || "2".equals(door.getDoorOpenType()))) {
					door.setWifiLevel(result.level);
					connectableDoors.add(door);
				}
			}
		}

		// Sorting uses DoorComparator; whatever sorts first becomes currentDoor.
		if (connectableDoors.size() >= 2)
			sortDoors(connectableDoors);
		if (connectableDoors.size() >= 1)
			return (Door) connectableDoors.get(0);
		else
			return null;
	}

	/**
	 * The listener is attached after start() is called, so any callback WifiStateMonitor raises
	 * between the two calls finds no listener.
	 */
	private void initWifiStateMonitor() {
		wifiStateMonitor = new WifiStateMonitor(this);
		wifiStateMonitor.start();
		wifiStateMonitor.setListener(new WifiStateListener(this));
	}

	/**
	 * The door gets the stored user type and phone, with the string "null" when a setting is
	 * missing. A type-1 door starts WifiConnectThread only while the phone is on its SSID and the
	 * network is usable. A type-2 door needs a W3g MAC and a level above -72, so a door at exactly
	 * -72 is skipped.
	 */
	final void updateUserAndConnect() {
		if (currentDoor != null && wifiHelper.isWifiEnabled()) {
			String userType = getSetting("ZLUserType");
			if (userType == null)
				userType = "null";
			String visitorPhone = getSetting("ZLUserPhone");
			if (visitorPhone == null)
				visitorPhone = "null";
			currentDoor.setUser_type(userType);
			currentDoor.setVisitorPhone(visitorPhone);
			if (currentDoor.getDoorOpenType() != null && "1".equals(currentDoor.getDoorOpenType())
					&& currentSsid.equals(currentDoor.getWifiSsid())
					&& NetworkUtils.isNetworkAvailable(Service2.this)) {
				WifiConnectThread connectThread = new WifiConnectThread(this);
				connectThread.start();
			} else if (currentDoor.getDoorOpenType() != null && "2".equals(currentDoor.getDoorOpenType())
					&& StringUtils.isNotEmpty(currentDoor.getW3gMacAddr())) {
				if (currentDoor.getWifiLevel() > -72)
					connectDoorAsync(currentDoor);
			}
		}
	}

	/**
	 * serviceBinder.start() is called when either the Service1 process or the Service1 class is
	 * missing from the running lists; any exception is only printed.
	 */
	final void startService1() {
		boolean isServiceRunning = isServiceRunning(this, service1ClassName);
		if (!isProcessRunning(this, service1ProcessName) || !isServiceRunning) {
			try {
				serviceBinder.start();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private void broadcastOneDoor() {
		Intent installIntent = new Intent("ZenreLinAPI");
		installIntent.putExtra("BroadcastType", 3);
		installIntent.putExtra("OpenDoorType", ZenreLinConstant.WIFI);
		installIntent.putExtra("OneDoor", currentDoor);
		sendBroadcast(installIntent);
	}

	/**
	 * All flags are cleared first and then set by mode. In mode 2, a type-2 door is enabled only
	 * with Wi-Fi on, mobile data available, a W3g MAC and a level above -72, and a type-3 door
	 * needs only mobile data and a MAC. In mode 1, only type-1 doors whose SSID equals currentSsid
	 * are enabled.
	 */
	public void updateDoorWifiState() {
		setDoorsWifiEnabled(false);
		if (!wifiHelper.isWifiEnabled() || !NetworkUtils.isNetworkAvailable(this) || currentDoor == null
				|| !"1".equals(currentDoor.getDoorOpenType()) || !currentSsid.equals(currentDoor.getWifiSsid())) {
			wifiMode = 2;
			for (Iterator cDoor = communityDoors.iterator(); cDoor.hasNext();) {
				Door door = (Door) cDoor.next();
				if ("2".equals(door.getDoorOpenType())) {
					if (wifiHelper.isWifiEnabled() && MobileNetUtils.isMobileAvailable(this)
							&& StringUtils.isNotEmpty(door.getW3gMacAddr())) {
						if (door.getWifiLevel() > -72)
							door.setWifiEnable(true);
						else
							door.setWifiEnable(false);
					} else {
						door.setWifiEnable(false);
					}
				} else if ("3".equals(door.getDoorOpenType())) {
					if (MobileNetUtils.isMobileAvailable(this)) {
						if (StringUtils.isNotEmpty(door.getW3gMacAddr()))
							door.setWifiEnable(true);
						else
							door.setWifiEnable(false);
					} else {
						door.setWifiEnable(false);
					}
				} else {
					door.setWifiEnable(false);
				}
			}

		} else {
			wifiMode = 1;
			for (Iterator cDoor = communityDoors.iterator(); cDoor.hasNext();) {
				Door door = (Door) cDoor.next();
				if ("1".equals(door.getDoorOpenType())) {
					if (currentSsid.equals(door.getWifiSsid()))
						door.setWifiEnable(true);
					else
						door.setWifiEnable(false);
				} else {
					door.setWifiEnable(false);
				}
			}

		}
		broadcastDoorList(communityDoors);
		broadcastOneDoor();
	}

	/**
	 * Does nothing when Wi-Fi is off or no saved configuration exists for the door's SSID.
	 * Otherwise it asks WifiHelper to enable that network's id.
	 */
	public void connectDoorWifi(Door currentDoor) {
		long startTime = System.currentTimeMillis();
		if (wifiHelper.isWifiEnabled()) {
			String ssid = currentDoor.getWifiSsid();
			WifiConfiguration wifiConfig = wifiHelper.getConfiguration(ssid, WifiConstants.SECURITY_TYPE,
					WifiConstants.PASSWORD_TYPE);
			if (wifiConfig != null) {
				if (wifiHelper.enableNetwork(wifiHelper.getNetworkId(wifiConfig))) {
					if (getCurrentSsid().equals(currentDoor.getWifiSsid()))
						NetworkUtils.isNetworkAvailable(this);
				}
			}
		}
	}

	/**
	 * Unlike the join, this runs whether or not Wi-Fi is on, and it disables the saved network
	 * that matches the door's SSID.
	 */
	public void disconnectDoorWifi(Door connectedDoor) {
		long startTime = System.currentTimeMillis();
		String ssid = connectedDoor.getWifiSsid();
		WifiConfiguration wifiConfig = wifiHelper.getConfiguration(ssid, WifiConstants.SECURITY_TYPE,
				WifiConstants.PASSWORD_TYPE);
		if (wifiConfig != null) {
			if (wifiHelper.disableNetwork(wifiHelper.getNetworkId(wifiConfig))) {
				getCurrentSsid().equals(connectedDoor.getWifiSsid());
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return (IBinder) serviceBinder;
	}

	/**
	 * Until settingsStore is assigned below, getSetting returns "ZLNull1"; DoorLoaderThread is
	 * started before that assignment.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		RequestQueueHelper.initContext(this);
		registerReceiver(scanResultReceiver, scanResultFilter);
		debugReceiver = new WifiServiceBroadcastReceiver(this);
		debugFilter = new IntentFilter("Service2Debug");
		// From API 33 the not-exported flag limits "Service2Debug" to this app. Older versions
		// lack that flag, so there the sender must hold this app's signature permission.
		Receivers.registerNotExported(this, debugReceiver, debugFilter);
		wifiHelper = WifiHelperFactory.create(this);
		try {
			// If the DAO cannot be created, the exception is printed and doorDao stays null.
			doorDao = new DoorDao(getDbHelper().getDao(Door.class));
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		connectionWatcher = new ConnectionWatcher(this);
		new DoorLoaderThread(this, connectionWatcher).start();
		settingsStore = SettingsStore.getInstance(this);
		initWifiStateMonitor();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns START_STICKY, so the system may recreate the service after killing it.
		return 1;
	}

	/**
	 * Receivers are unregistered before the final disconnect broadcast. The broadcast carries
	 * currentDoor, or null if no door was chosen, in both branches; only the first branch also
	 * stops connectionWatcher.
	 */
	@Override
	public void onDestroy() {
		if (scanResultReceiver != null)
			unregisterReceiver(scanResultReceiver);
		if (debugReceiver != null)
			unregisterReceiver(debugReceiver);
		if (connectionWatcher != null) {
			if (currentDoor != null)
				broadcastDisconnect(currentDoor);
			else
				broadcastDisconnect(null);
			connectionWatcher.stop();
		} else if (currentDoor != null)
			broadcastDisconnect(currentDoor);
		else
			broadcastDisconnect(null);
		currentSsid = "NoConnectedZenreLinWifi";
		try {
			if (settingsStore != null)
				settingsStore.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (wifiStateMonitor != null) {
			wifiStateMonitor.stop();
			wifiStateMonitor = null;
		}

		if (communityCache != null) {
			communityCache.clear();
		}
		if (communityDoors != null) {
			communityDoors.clear();
		}
		if (doorDao != null) {
			try {
				doorDao.close();
				doorDao = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The static instance is cleared only if it still points here, so a newer instance created
		// in the meantime is kept.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public static class WifiServiceBroadcastReceiver extends BroadcastReceiver {

		final Service2 service;

		public WifiServiceBroadcastReceiver(Service2 service) {
			super();
			this.service = service;
		}

		/**
		 * Type 1 saves the open-door model. Type 2 swaps communities and stores the user settings;
		 * any other type, including a missing one (-1), is ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("type", -1)) {
			case 1: {
				String ZLOpenDoorModel = intent.getStringExtra("ZLOpenDoorModel");
				service.saveSetting("ZLOpenDoorModel", ZLOpenDoorModel);
				break;
			}

			case 2: {
				Serializable serializable = intent.getSerializableExtra("Parameter");
				Parameter parameter = (Parameter) serializable;
				// The previous community is remembered for findLastCommunityDoor: with "12" stored
				// and comid "34", LastCommunityId becomes "12". With nothing stored, both settings
				// become "34".
				if (StringUtils.isEmpty(service.getSetting("ZLWifiCommunityId"))) {
					service.saveSetting("LastCommunityId", parameter.getComid());
				} else {
					service.saveSetting("LastCommunityId", service.getSetting("ZLWifiCommunityId"));
				}
				service.saveSetting("ZLWifiCommunityId", parameter.getComid());
				service.saveSetting("ZLSoundResId", (new StringBuilder(String.valueOf(parameter.getSoundresid())))
						.toString());
				service.saveSetting("ZLUserType", (new StringBuilder(String.valueOf(parameter.getUsertype())))
						.toString());
				service.saveSetting("ZLUserPhone", parameter.getVisitorphone());
				service.saveSetting("ZLUserId", parameter.getUserid());
				break;
			}
			}
		}
	}
}
