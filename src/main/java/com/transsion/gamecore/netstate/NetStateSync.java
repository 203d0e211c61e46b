/*
 * Tracks the device's current network as a transport code, cellular subtype and generation name,
 * and publishes transport changes through LiveData. The lazily created singleton registers a
 * listener when constructed. On API 23 and up this is a NetworkCallback for cellular and Wi-Fi
 * networks; below that it is a CONNECTIVITY_ACTION receiver plus one initial read. Every event
 * builds a NetInfo and passes it to updateNetInfo, which drops duplicates and keeps Wi-Fi from
 * being replaced by another connected transport. It stores the new value and posts to LiveData
 * only when the transport code changes. DNS server addresses are collected separately from link
 * property updates and copied out under a lock.
 */
package com.transsion.gamecore.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.core.AppContextHolder;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class NetStateSync {
  /**
   * Carries only transport codes, so subtype or name changes alone never reach observers; -1 is
   * posted at registration, matching the initial "Lost" state.
   */
  private final MutableLiveData<Integer> netStateLiveData = new MutableLiveData<>();
  /**
   * Starts as transport -1 named "Lost", which the getters return until the first event; each
   * update replaces the whole NetInfo, so readers see a consistent transport, subtype and name.
   */
  private final AtomicReference<NetInfo> currentNetInfo = new AtomicReference<>(new NetInfo(-1, 0, "Lost"));

  /**
   * Guarded by its own monitor and rewritten on each link-properties callback; below API 23 only
   * the broadcast receiver runs, so it stays empty there.
   */
  private final List<String> dnsServerIps = new ArrayList<>();

  public static void init() {
    // Loading the singleton registers the network listener
    NetStateSync instance = Singleton.instance;
  }

  public static LiveData<Integer> getNetStateLiveData() {
    return Singleton.instance.netStateLiveData;
  }

  public static int getNetState() {
    // -1 when there is no network, otherwise a NetState transport code or 7 for any other
    // transport.
    return Singleton.instance.currentNetInfo.get().transport;
  }

  public static String getNetGeneralName() {
    return Singleton.instance.currentNetInfo.get().generalName;
  }

  public static List<String> getDnsServerIps() {
    NetStateSync sync = Singleton.instance;
    synchronized (sync.dnsServerIps) {
      return new ArrayList<>(sync.dnsServerIps);
    }
  }

  private NetStateSync() {
    registerNetworkListener();
  }

  private void registerNetworkListener() {
    this.netStateLiveData.postValue(-1);
    Context context = AppContextHolder.getmContext();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Two transport types in one request match networks that have either of them.
      NetworkRequest request = new NetworkRequest.Builder()
              .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
              .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
              .build();
      manager.registerNetworkCallback(request, new NetWorkCallback());
    } else {
      ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Below API 23 no callback exists, so the state is read once here before the receiver starts
      // delivering broadcasts.
      updateNetInfo(buildNetInfo(manager, null, null));
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      context.registerReceiver(new NetworkReceiver(), intentFilter);
    }
  }

  private void updateNetInfo(NetInfo netInfo) {
    NetInfo last = this.currentNetInfo.get();
    if (Objects.equals(last, netInfo)) {
      return;
    }
    // While on Wi-Fi, a cellular or other connected info is ignored and only "Lost" or another
    // Wi-Fi info replaces it; e.g. last WIFI with next CELLULAR "4G" is dropped, while next -1 is
    // stored and -1 posted.
    if (last != null && last.transport == NetState.TRANSPORT_WIFI) {
      if (netInfo.transport != -1 && netInfo.transport != NetState.TRANSPORT_WIFI) {
        return;
      }
    }
    this.currentNetInfo.set(netInfo);

    // Subtype-only changes, e.g. cellular "3G" to "4G", update currentNetInfo and
    // getNetGeneralName but post nothing.
    if (last == null || last.transport != netInfo.transport) {
      this.netStateLiveData.postValue(netInfo.transport);
    }
  }

  /**
   * On API 23 and up a null network always yields -1 and capabilities are fetched when the caller
   * passes none; below API 23 both arguments are ignored and the active network is read.
   */
  private static NetInfo buildNetInfo(ConnectivityManager manager, Network network, NetworkCapabilities capabilities) {
    int netState;
    int type = 0;
    String generalName = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (network != null) {
        if (capabilities == null) {
          capabilities = manager.getNetworkCapabilities(network);
        }
        if (capabilities != null) {
          // Wi-Fi is checked first, so a network reporting both transports counts as Wi-Fi;
          // subtype data is read only for cellular.
          if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            netState = NetState.TRANSPORT_WIFI;
          } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            netState = NetState.TRANSPORT_CELLULAR;
            NetworkInfo info = manager.getNetworkInfo(network);
            if (info != null) {
              type = info.getSubtype();
              generalName = info.getSubtypeName();
            }
          } else {
            // Any transport other than Wi-Fi and cellular gets 7, which getGeneralName maps to
            // "Others".
            netState = 7;
          }
        } else {
          netState = -1;
        }
      } else {
        netState = -1;
      }
      generalName = getGeneralName(netState, type, generalName);
      return new NetInfo(netState, type, generalName);
    } else {
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      // An active network that is not available counts as lost.
      if (networkInfo != null && networkInfo.isAvailable()) {
        int connectedType = networkInfo.getType();
        type = networkInfo.getSubtype();
        generalName = networkInfo.getSubtypeName();
        if (connectedType == ConnectivityManager.TYPE_MOBILE) {
          netState = NetState.TRANSPORT_CELLULAR;
        } else if (connectedType == ConnectivityManager.TYPE_WIFI) {
          netState = NetState.TRANSPORT_WIFI;
        } else {
          netState = 7;
        }
      } else {
        netState = -1;
      }
      generalName = getGeneralName(netState, type, generalName);
      return new NetInfo(netState, type, generalName);
    }
  }

  /**
   * type is a TelephonyManager network type: cellular with NETWORK_TYPE_LTE gives "4G"; an
   * unlisted type with subtype name "WCDMA" or "CDMA2000" gives "3G"; any other unmatched cellular
   * type gives "Unknown".
   */
  private static String getGeneralName(int netState, int type, String subtypeName) {
    if (netState == -1) {
      return "Lost";
    }
    String generalName = null;
    if (netState == NetState.TRANSPORT_WIFI) {
      generalName = "Wifi";
    } else {
      if (netState == NetState.TRANSPORT_CELLULAR) {
        switch (type) {
          case TelephonyManager.NETWORK_TYPE_GPRS:    //GPRS
          case TelephonyManager.NETWORK_TYPE_EDGE:    //EDGE
          case TelephonyManager.NETWORK_TYPE_CDMA:    //CDMA (2G)
          case TelephonyManager.NETWORK_TYPE_1xRTT:    //CDMA (2G)
          case TelephonyManager.NETWORK_TYPE_IDEN://IDEN
          case TelephonyManager.NETWORK_TYPE_GSM:     //GSM
            generalName = "2G";
            break;
          case TelephonyManager.NETWORK_TYPE_UMTS:    //UMTS(3G)
          case TelephonyManager.NETWORK_TYPE_HSDPA:    //HSDPA(3.5G)
          case TelephonyManager.NETWORK_TYPE_HSUPA:    //HSUPA(3.5G)
          case TelephonyManager.NETWORK_TYPE_HSPA:    //HSPA(3.5G)
          case TelephonyManager.NETWORK_TYPE_EVDO_0:// CDMA - EvDo rev. 0
          case TelephonyManager.NETWORK_TYPE_EVDO_A:// CDMA - EvDo rev. A
          case TelephonyManager.NETWORK_TYPE_EVDO_B:// CDMA - EvDo rev. B
          case TelephonyManager.NETWORK_TYPE_EHRPD://CDMA - eHRPD
          case TelephonyManager.NETWORK_TYPE_HSPAP:    // HSPA+
          case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // TD-SCDMA
            generalName = "3G";
            break;
          case TelephonyManager.NETWORK_TYPE_LTE: // LTE
            generalName = "4G";
            break;
        }
        if (generalName == null) {
          if ("WCDMA".equalsIgnoreCase(subtypeName) || "CDMA2000".equalsIgnoreCase(subtypeName)) {
            generalName = "3G";
          }
        }
        if (generalName == null) {
          generalName = "Unknown";
        }
      } else {
        generalName = "Others";
      }
    }
    return generalName;
  }

  /**
   * Holder idiom: the instance, and with it the listener registration, is created once on the
   * first use of init or any static getter, because class initialization runs only once.
   */
  private static class Singleton {
    private static final NetStateSync instance = new NetStateSync();
  }

  private static class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Every broadcast rereads the active network, and updateNetInfo filters out repeats.
      refresh(Singleton.instance, context);
    }
  }

  private class NetWorkCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Tracked networks in arrival order; after a removal the first one left supplies the shown
     * info.
     */
    private final ArrayList<Network> networks = new ArrayList<>();
    private final ConnectivityManager connectivityManager;

    NetWorkCallback() {
      this.connectivityManager = (ConnectivityManager) AppContextHolder.getmContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
      // Replaced by the servers of whichever network changed last, not merged across networks.
      List<InetAddress> list = linkProperties.getDnsServers();
      synchronized (NetStateSync.this.dnsServerIps) {
        NetStateSync.this.dnsServerIps.clear();
        for (InetAddress address : list) {
          String ip = address.getHostAddress();
          String hostName = address.getHostName();

          NetStateSync.this.dnsServerIps.add(ip);
        }
      }
    }

    @Override
    public void onAvailable(Network network) {
      if (!networks.contains(network)) {
        int lastSize = networks.size();
        networks.add(network);
        // Only the first network added to an empty list updates the state here; later arrivals
        // reach it through onCapabilitiesChanged or after removals.
        if (lastSize <= 0) {
          updateNetInfo(buildNetInfo(connectivityManager, network, null));
        }
      }
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
      // A network about to be lost is treated as already gone.
      onNetworkRemoved(network);
    }

    @Override
    public void onLost(Network network) {
      onNetworkRemoved(network);
    }

    private void onNetworkRemoved(Network network) {
      // Unknown networks, or one already removed by onLosing before onLost, are ignored.
      if (!networks.remove(network)) {
        return;
      }
      if (networks.isEmpty()) {
        updateNetInfo(buildNetInfo(connectivityManager, null, null));
      } else {
        // After a removal, the oldest remaining network becomes the source. A Wi-Fi source that
        // is gone gives way to it, which the Wi-Fi guard in updateNetInfo would otherwise block.
        NetInfo next = buildNetInfo(connectivityManager, networks.get(0), null);
        if (currentNetInfo.get().transport == NetState.TRANSPORT_WIFI && next.transport != NetState.TRANSPORT_WIFI) {
          currentNetInfo.set(buildNetInfo(connectivityManager, null, null));
        }
        updateNetInfo(next);
      }
    }

    @Override
    public void onUnavailable() {
      updateNetInfo(buildNetInfo(connectivityManager, null, null));
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
      // Every capability change of any network goes straight to updateNetInfo, so the Wi-Fi guard
      // decides which network is shown.
      updateNetInfo(buildNetInfo(connectivityManager, network, capabilities));
    }
  }

  /**
   * Used by the broadcast receiver; the null network makes the pre-23 branch of buildNetInfo read
   * the active network, while on API 23 and up the same call reports -1.
   */
  static void refresh(NetStateSync instance, Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    instance.updateNetInfo(buildNetInfo(manager, null, null));
  }

  /**
   * Value object compared field by field, so updateNetInfo can skip events that repeat the stored
   * state.
   */
  private static class NetInfo {
    private final int transport;
    private final int subType;
    private final String generalName;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      NetInfo netInfo = (NetInfo) o;

      if (transport != netInfo.transport) return false;
      if (subType != netInfo.subType) return false;
      //noinspection RedundantIfStatement
      if (!Objects.equals(generalName, netInfo.generalName)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = transport;
      result = 31 * result + subType;
      result = 31 * result + (generalName != null ? generalName.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "NetInfo{" +
              "transport=" + transport +
              ", subType=" + subType +
              ", generalName='" + generalName + '\'' +
              '}';
    }

    private NetInfo(int transport, int subType, String generalName) {
      this.transport = transport;
      this.subType = subType;
      this.generalName = generalName;
    }
  }
}
