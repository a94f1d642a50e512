/*
 * An Android activity that hosts the app's composable UI and keeps its top-level UI state in
 * observable mutable-state holders: screen, selected server, pending error, resume counter,
 * started flag, VPN status and update state. Lifecycle callbacks and incoming intents update these
 * holders. onCreate asks for the notification permission, sends deep links and notification taps
 * to the home screen, registers a non-exported receiver for tunnel service events, and attaches
 * the root content to a host view. Static helpers turn error codes into Russian or English
 * messages, and start session-gated jobs that run only with a stored token and otherwise tear the
 * session down. The composable screens build display strings from account, server and update state
 * and hand the layout to other components, while APK updates go through the install-permission
 * settings and then the system installer.
 */
package com.talderix.app;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talderix.app.vpn.GameVpnService;
import com.talderix.tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.Account;
import unnamed.ActionLambda;
import unnamed.ActivityRunnable;
import unnamed.ApkUpdate;
import unnamed.AppViewModel;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.BranchHelper;
import unnamed.ClickHandler;
import unnamed.CollectionUtils;
import unnamed.ComposableBlock;
import unnamed.ComposableLambdas;
import unnamed.ComposeHelper;
import unnamed.ComposeHostView;
import unnamed.ComposerOps;
import unnamed.ComposerScope;
import unnamed.ConnectJob;
import unnamed.ConnectionContent;
import unnamed.ConnectionScreenUpdater;
import unnamed.ContentLambda;
import unnamed.DataLoadAction;
import unnamed.DataLoadJob;
import unnamed.EmptyLists;
import unnamed.EmptyMarker;
import unnamed.Equality;
import unnamed.Function0Lambda;
import unnamed.Function1Lambda;
import unnamed.LaunchContract;
import unnamed.LocalizedStrings;
import unnamed.MutableStateFactory;
import unnamed.NotificationUtils;
import unnamed.PermissionCallback;
import unnamed.ProxyController;
import unnamed.ReceiverHandler;
import unnamed.ResultCallback;
import unnamed.ResultLauncher;
import unnamed.RootContent;
import unnamed.SavedStateOwners;
import unnamed.ScreenScaffold;
import unnamed.ServerDetails;
import unnamed.ServerEntry;
import unnamed.ServerInfo;
import unnamed.ServerListUpdater;
import unnamed.ServerRegion;
import unnamed.ServerState;
import unnamed.ServerStateDetails;
import unnamed.StartVpnJob;
import unnamed.MutableState;
import unnamed.StringFormatter;
import unnamed.StringUtils;
import unnamed.Composer;
import unnamed.UpdateChecking;
import unnamed.UpdateDownloading;
import unnamed.UpdateReady;
import unnamed.UpdateState;
import unnamed.UpdateIdle;
import unnamed.ViewDefaults;
import unnamed.ViewModelOwners;
import unnamed.ViewTreeOwners;

/**
 * The UI state is held in public MutableState fields, so composables and callbacks built around
 * this activity read and write the same instances.
 */
public final class MainActivity extends BaseActivity {
  public ApkUpdate pendingUpdate;
  /**
   * Starts at "home". Every deep link, notification tap and session reset handled in this class
   * sets it back to "home".
   */
  public final MutableState screen = MutableStateFactory.mutableStateOf("home");
  public final MutableState selectedServer = MutableStateFactory.mutableStateOf(null);
  public final MutableState pendingError = MutableStateFactory.mutableStateOf(null);
  /**
   * Incremented on every onResume and on each new intent that carries the message-id extra. Only
   * the change in value matters, not the count itself.
   */
  public final MutableState resumeCount = MutableStateFactory.mutableStateOf(0);
  /**
   * True from onStart until onStop.
   */
  public final MutableState isStarted = MutableStateFactory.mutableStateOf(Boolean.FALSE);
  public final MutableState vpnStatus = MutableStateFactory.mutableStateOf(null);
  /**
   * Starts idle. installUpdate and launchInstaller set it back to idle when they cannot open a
   * screen, and ConnectionScreen maps it to the update button label.
   */
  public final MutableState updateState = MutableStateFactory.mutableStateOf(UpdateIdle.INSTANCE);
  /**
   * Used for toast language. installUpdate overwrites it, and any value other than "ru" selects
   * the English strings.
   */
  public String language = "ru";

  /**
   * installUpdate uses it to open the unknown-sources settings screen.
   */
  public final ResultLauncher settingsLauncher;
  /**
   * onCreate launches it with the notification permission name.
   */
  public final ResultLauncher permissionLauncher;
  /**
   * A single instance is created in the constructor, so onCreate and onDestroy register and
   * unregister the same object.
   */
  public final ReceiverHandler eventReceiver;

  /**
   * The six colors are computed once in the constructor and stored as long values.
   */
  public final long colorConnected;
  public final long colorConnecting;
  public final long colorWarning;
  public final long colorSuccess;
  public final long colorText;
  public final long colorMuted;

  /**
   * The launchers and the receiver handler are created here, at construction, so both already
   * exist when onCreate runs.
   */
  public MainActivity() {
    LaunchContract settingsContract = new LaunchContract(2);
    this.settingsLauncher = registerLauncher(new ResultCallback(4, this), settingsContract);
    LaunchContract permissionContract = new LaunchContract(1);
    this.permissionLauncher = registerLauncher(new PermissionCallback(3), permissionContract);
    this.eventReceiver = new ReceiverHandler(this);
    this.colorConnected = ComposeHelper.color(4278587679L);
    this.colorConnecting = ComposeHelper.color(4278322701L);
    this.colorWarning = ComposeHelper.color(4278916902L);
    this.colorSuccess = ComposeHelper.color(4278241535L);
    this.colorText = ComposeHelper.color(4294244607L);
    this.colorMuted = ComposeHelper.color(4287604413L);
  }

  /**
   * Stores the boxed boolean in the given state holder.
   */
  public static final void setBooleanState(MutableState state, boolean v) {
    state.setValue(v);
  }

  /**
   * Maps payment-verification codes to a message. The language is read once from the state, and
   * any value other than "ru", null included, gives English. invalid_slip and invalid_slip_image
   * share one message, and unknown codes get the generic message. A null code makes the string
   * switch throw NullPointerException.
   */
  public static final String getErrorMessage(MutableState languageState, String code) {
    boolean r = Equality.areEqual(languageState.getValue(), "ru");
    switch (code) {
      case "amount_mismatch":
        if (r) return "Сумма в e-slip не совпадает со счётом.";
        else return "The e-slip amount does not match the order.";

      case "order_expired":
        if (r) return "Срок действия счёта истёк. Создайте новый.";
        else return "This order expired. Create a new one.";

      case "verification_delayed":
        if (r) return "Банк ещё обрабатывает перевод. Повторите проверку через несколько минут.";
        else return "The bank is still processing the transfer. Try again in a few minutes.";

      case "invalid_slip":
      case "invalid_slip_image":
        if (r) return "Не удалось прочитать e-slip. Выберите оригинальный файл из банка.";
        else return "Could not read the e-slip. Choose the original bank file.";

      case "receiver_mismatch":
        if (r) return "Перевод отправлен другому получателю.";
        else return "The transfer was sent to another recipient.";

      case "slip_already_used":
        if (r) return "Этот e-slip уже использован.";
        else return "This e-slip has already been used.";

      default:
        if (r) return "Не удалось проверить оплату. Повторите позже.";
        else return "Could not verify the payment. Try again later.";
    }
  }

  /**
   * Maps connection and session error codes the same way, but takes the language as a plain
   * string. Three server codes share one message, the two account codes share another, and any
   * unknown code falls to the diagnostics hint.
   */
  public static final String getStatusMessage(MainActivity activity, String code, String language) {
    boolean r = Equality.areEqual(language, "ru");
    switch (code) {
      case "subscription_required":
        if (r) return "Срок Trial или подписки закончился. Выберите тариф или войдите в другой аккаунт.";
        else return "Your trial or subscription has expired. Choose a plan or use another account.";

      case "vpn_permission_revoked":
        if (r) return "Android отозвал разрешение на подключение. Подключитесь ещё раз и подтвердите запрос.";
        else return "Android revoked the connection permission. Connect again and approve the request.";

      case "server_not_found":
      case "no_servers_available":
      case "server_unavailable":
        if (r) return "Выбранный сервер сейчас недоступен. Выберите другую страну или повторите позже.";
        else return "The selected server is unavailable. Choose another country or retry later.";

      case "user_not_found":
      case "unauthorized":
        if (r) return "Сессия аккаунта недействительна. Выйдите и войдите снова.";
        else return "The account session is no longer valid. Sign in again.";

      case "server_selection_required":
        if (r) return "Перед подключением выберите страну.";
        else return "Select a country before connecting.";

      case "server_selection_not_available":
        if (r) return "Выбор страны сейчас недоступен. Обновите статус аккаунта.";
        else return "Country selection is unavailable. Refresh the account status.";

      default:
        if (r) return "Подключение не запустилось. Откройте «Аккаунт → Техподдержка» и отправьте файл диагностики.";
        else return "The connection failed to start. Open Account → Support and share the diagnostic file.";
    }
  }

  /**
   * Returns the service's static flag as it stands in this process.
   */
  public static boolean isVpnRunning() {
    return GameVpnService.isTunnelEstablished;
  }

  /**
   * Tears down everything tied to the signed-in session: it stops the tunnel, clears the
   * connection state, wipes the controller's preferences, empties both server lists, returns to
   * home and marks the user signed out. commit() writes the cleared preferences synchronously
   * before the method continues.
   */
  public static final void resetSession(MainActivity activity, MutableState status, MutableState serverState, MutableState connectionError, ProxyController proxyController, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized) {
    // The stop request goes through startService with a STOP action, so the service's own start
    // handling performs the shutdown.
    Intent stopIntent = new Intent(activity, GameVpnService.class);
    stopIntent.setAction("com.talderix.app.vpn.STOP");
    activity.startService(stopIntent);
    status.setValue("disconnected");
    serverState.setValue(null);
    connectionError.setValue(null);
    proxyController.prefs.edit().clear().commit();
    account.setValue(null);
    // Both server lists receive the same shared empty-list instance.
    EmptyLists empty = EmptyLists.INSTANCE;
    russiaServers.setValue(empty);
    standardServers.setValue(empty);
    screen.setValue("home");
    authorized.setValue(Boolean.FALSE);
  }

  /**
   * Wraps the state and value in a runnable job and launches it in the given scope.
   */
  public static final void launchStateUpdate(AppViewModel scope, MutableState state, String value) {
    DataLoadAction.launch(scope, null, new ActivityRunnable(state, value, null, 18), 3);
  }

  /**
   * Launches a job that fills the list state and reports progress through the loading, error and
   * done states.
   */
  public static final void launchDataLoad(AppViewModel scope, MutableState listState, MutableState loadingState, MutableState errorState, MutableState doneState) {
    DataLoadAction.launch(scope, null, new DataLoadJob(listState, loadingState, errorState, doneState, null, 3), 3);
  }

  /**
   * Connects only when a non-blank session token exists. The token is read once and passed into
   * the job together with every state holder the job updates. A null or blank token resets the
   * whole session instead.
   */
  public static final void connectIfConfigured(ProxyController proxyController, AppViewModel scope, MutableState status, MutableState serverState, MutableState connectionError, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized, MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId, MutableState serversLoading, MutableState serversError, MutableState serverDetails, MutableState serverList, MutableState languageState, MutableState regionServers, MainActivity activity) {
    String token = proxyController.getSessionToken();
    if (token != null && !StringUtils.isBlank(token)) {
      DataLoadAction.launch(scope, null, new ConnectJob(loading, loadError, selectedPool, serverMode, selectedServerId, serversLoading, activity, serversError, serverDetails, serverList, languageState, regionServers, status, token, serverState, connectionError, proxyController, account, russiaServers, standardServers, screen, authorized, null), 3);
      return;
    }
    resetSession(activity, status, serverState, connectionError, proxyController, account, russiaServers, standardServers, screen, authorized);
  }

  /**
   * Uses the same token gate as connectIfConfigured but starts StartVpnJob, which receives fewer
   * holders: no server list, server detail, language or region states.
   */
  public static final void startVpnIfReady(ProxyController proxyController, AppViewModel scope, MainActivity activity, MutableState status, MutableState serverState, MutableState connectionError, MutableState account, MutableState russiaServers, MutableState standardServers, MutableState screen, MutableState authorized, MutableState loading, MutableState loadError, MutableState selectedPool, MutableState serverMode, MutableState selectedServerId) {
    String token = proxyController.getSessionToken();
    if (token != null && !StringUtils.isBlank(token)) {
      DataLoadAction.launch(scope, null, new StartVpnJob(loading, loadError, account, proxyController, selectedPool, serverMode, selectedServerId, activity, token, status, serverState, connectionError, russiaServers, standardServers, screen, authorized, null), 3);
      return;
    }
    resetSession(activity, status, serverState, connectionError, proxyController, account, russiaServers, standardServers, screen, authorized);
  }

  /**
   * Filters the servers by the query, then renders the scaffold with a remembered content lambda.
   * When the composer returns a restart scope, an updater that captures the original arguments is
   * stored, so this function can be called again with them.
   */
  public final void ServerListContent(LocalizedStrings strings, List servers, String query, Function1Lambda onQueryChange, Set selectedIds, ContentLambda onItem, Function0Lambda onBack, Composer composer, int changed) {
    composer.startRestartGroup(-956351748);
    // Each tracked parameter sets one of two bits in its own slot, one for changed and one for
    // unchanged. For example, strings adds 4 if changed and 2 if not, and query adds 256 or 128.
    // servers and onQueryChange are not checked here.
    int dirty = changed | (composer.changed(strings) ? 4 : 2) | (composer.changed(query) ? 256 : 128) | (composer.changedInstance(selectedIds) ? 16384 : 8192) | (composer.changedInstance(onItem) ? 131072 : 65536) | (composer.changedInstance(onBack) ? 1048576 : 524288) | (composer.changedInstance(this) ? 8388608 : 4194304);
    // The masked comparison is true when any tracked slot reports a change. shouldExecute combines
    // it with bit 0 of dirty to choose between running the body and skipping.
    if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
      // The filtered list is rebuilt on every run of the body.
      ArrayList filtered = new ArrayList<>();
      for (Object item : servers) {
        ServerEntry entry = (ServerEntry) item;
        // The query is trimmed and lower-cased with Locale.ROOT, so matching ignores surrounding
        // spaces and case whatever the device locale. For example, " RU " matches a server whose
        // code is "ru".
        String trimmed = StringUtils.trim(query).toString();
        Locale locale = Locale.ROOT;
        String lowerQuery = trimmed.toLowerCase(locale);
        // An empty query keeps every server; otherwise match on name or code.
        if (lowerQuery.length() == 0 || StringUtils.contains(entry.name.toLowerCase(locale), lowerQuery) || StringUtils.contains(entry.code.toLowerCase(locale), lowerQuery)) {
          filtered.add(item);
        }
      }

      // The final argument moves onBack's flag bits down into the scaffold's own slot. For
      // example, the changed bit 1048576 shifted right by 15 becomes 32, which stays inside the
      // 0x70 mask. The 0x180 is OR-ed in unconditionally.
      ScreenScaffold.compose(strings.serversTitle, onBack, ComposableLambdas.rememberLambda(-389761460, new ActionLambda(query, onQueryChange, strings, this, filtered, selectedIds, onItem), composer), composer, ((dirty >> 15) & 0x70) | 0x180);
    }
    else {
      // When nothing relevant has changed, the previous output is kept.
      composer.skipToGroupEnd();
    }
    // The updater stores the caller's original changed value, not the computed dirty flags.
    ComposerScope scope = composer.endRestartGroup();
    if (scope != null) {
      scope.block = new ServerListUpdater(this, strings, servers, query, onQueryChange, selectedIds, onItem, onBack, changed);
    }
  }

  /**
   * Derives the status text, button text, selected server, account summary, detail lines and
   * update label from the inputs, then passes them with the callbacks to ConnectionContent.show.
   * index, onLanguageChange and compact are not read in the body. They only go to the restart
   * updater.
   */
  public final void ConnectionScreen(LocalizedStrings strings, String language, String connectionState, int index, Function1Lambda onServerSelect, Function0Lambda onPrimaryClick, Function1Lambda onLanguageChange, Function0Lambda onOpenServers, Function0Lambda onOpenAccount, Function0Lambda onOpenSettings, Account account, ServerState serverState, Function0Lambda onRefresh, String pool, boolean expanded, Function1Lambda onPoolChange, Function1Lambda onUpdateClick, Function0Lambda onShare, UpdateState updateState, boolean selectionAvailable, List russiaServers, List standardServers, boolean compact, String infoLine1, String infoLine2, String selectedServerId, String selectedPool, Function0Lambda onRetry, Function1Lambda onTabSelect, Composer composer, int changed) {
    composer.startRestartGroup(-1841091340);
    // Recomposition change flags for the three parameter groups.
    int dirty = changed | (composer.changed(strings) ? 4 : 2);
    dirty = dirty | (composer.changed(language) ? 32 : 16);
    dirty = dirty | (composer.changed(connectionState) ? 256 : 128);
    dirty = dirty | (composer.changedInstance(onServerSelect) ? 16384 : 8192);
    dirty = dirty | (composer.changedInstance(onPrimaryClick) ? 131072 : 65536);
    dirty = dirty | (composer.changedInstance(onOpenServers) ? 8388608 : 4194304);
    dirty = dirty | (composer.changedInstance(onOpenAccount) ? 67108864 : 33554432);
    dirty = dirty | (composer.changedInstance(onOpenSettings) ? 536870912 : 268435456);
    // dirty1 covers account through selectionAvailable and starts from its own flags, without the
    // caller's changed value.
    int dirty1 = (composer.changed(account) ? 4 : 2) | (composer.changed(serverState) ? 32 : 16) | (composer.changedInstance(onRefresh) ? 256 : 128) | (composer.changed(pool) ? 2048 : 1024) | (composer.changed(expanded) ? 16384 : 8192) | (composer.changedInstance(onPoolChange) ? 131072 : 65536) | (composer.changedInstance(onUpdateClick) ? 1048576 : 524288) | (composer.changedInstance(onShare) ? 8388608 : 4194304) | (composer.changed(updateState) ? 67108864 : 33554432) | (composer.changed(selectionAvailable) ? 536870912 : 268435456);
    int dirty2 = (composer.changedInstance(russiaServers) ? 4 : 2) | (composer.changedInstance(standardServers) ? 32 : 16) | (composer.changed(infoLine1) ? 2048 : 1024) | (composer.changed(infoLine2) ? 16384 : 8192) | (composer.changed(selectedServerId) ? 131072 : 65536) | (composer.changed(selectedPool) ? 1048576 : 524288) | (composer.changedInstance(onRetry) ? 8388608 : 4194304) | (composer.changedInstance(onTabSelect) ? 67108864 : 33554432);
    dirty2 = dirty2 | (composer.changedInstance(this) ? 536870912 : 268435456);
    // The body runs when any of the three masked groups differs from its all-unchanged pattern,
    // subject to shouldExecute.
    if (composer.shouldExecute(dirty & 1, (dirty & 0x12412093) != 306258066 || (dirty1 & 0x12492493) != 306783378 || (dirty2 & 0x12492413) != 306783250)) {
      boolean connected = Equality.areEqual(connectionState, "connected");
      boolean connecting = Equality.areEqual(connectionState, "connecting");
      // The EMPTY marker shows this is the first composition. In that case a false boolean state
      // is created and remembered, and later runs reuse it.
      Object previous = composer.rememberedValue();
      EmptyMarker empty = ComposerOps.EMPTY;
      if (previous == empty) {
        previous = MutableStateFactory.mutableStateOf(Boolean.FALSE);
        composer.updateRememberedValue(previous);
      }
      MutableState rememberedFlag = (MutableState) previous;

      // A selectedPool of "russia" maps to the RUSSIA region, and any other value, null included,
      // maps to STANDARD.
      ServerRegion region = Equality.areEqual(selectedPool, "russia") ? ServerRegion.RUSSIA : ServerRegion.STANDARD;
      // Russia servers come first, so a server id present in both lists matches its first
      // occurrence.
      ArrayList allServers = CollectionUtils.plus(russiaServers, standardServers);
      int size = allServers.size();
      int position = 0;
      Object found;
      ServerInfo candidate;
      // Linear search for the first server whose id equals selectedServerId and whose pool matches
      // the region. With id "x" present only in the standard list and selectedPool "russia",
      // nothing matches and found ends as null. A null selectedServerId never matches, and empty
      // lists give null at once.
      do {
        if (position >= size) {
          found = null;
          break;
        }
        found = allServers.get(position);
        position++;
        candidate = (ServerInfo) found;
      } while (!candidate.id.equals(selectedServerId) || candidate.pool != region);
      ServerInfo selectedEntry = (ServerInfo) found;

      // When selectionAvailable is false, serverSelected is false even if a server was found.
      boolean serverSelected = selectionAvailable && selectedEntry != null;

      // A null account, still loading, is not treated as expired.
      boolean accessExpired = account != null && !account.access.active;
      String statusText;
      // The expired-access text overrides every state except "connected". Unknown states fall
      // through to the disconnected text.
      if (accessExpired && !connected) {
        statusText = Equality.areEqual(language, "ru") ? "Доступ закончился" : "Access expired";
      } else {
        switch (connectionState) {
          case "changed":
            statusText = strings.statusChanged;
            break;

          case "connected":
            statusText = strings.statusConnected;
            break;

          case "connecting":
            statusText = strings.statusConnecting;
            break;

          default:
            statusText = strings.statusDisconnected;
            break;
        }
      }

      String buttonText;
      // The button text follows a fixed priority: disconnect when connected, then restore access,
      // then select country, then connect. For example, expired access with no server selected
      // shows the restore text.
      if (connected) {
        buttonText = strings.disconnectButton;
      } else if (accessExpired) {
        buttonText = Equality.areEqual(language, "ru") ? "ВОССТАНОВИТЬ ДОСТУП" : "RESTORE ACCESS";
      } else if (!serverSelected) {
        buttonText = Equality.areEqual(language, "ru") ? "ВЫБРАТЬ СТРАНУ" : "SELECT COUNTRY";
      } else {
        buttonText = strings.connectButton;
      }

      // pool picks the list shown on screen. selectedPool is separate and only decides which
      // server counts as selected.
      List visibleServers = Equality.areEqual(pool, "russia") ? russiaServers : standardServers;
      // Server details exist only when serverState is the details subtype. Any other state leaves
      // both detail lines null.
      ServerStateDetails stateDetails = serverState instanceof ServerStateDetails ? (ServerStateDetails) serverState : null;
      ServerDetails serverDetails = stateDetails != null ? stateDetails.details : null;
      boolean russiaPool = Equality.areEqual(pool, "russia");
      String accountName = account != null ? account.name : "";
      String accountSummary;

      if (account == null) {
        accountSummary = Equality.areEqual(language, "ru") ? "Доступ: данные загружаются" : "Access: loading";
      }

      else {
        // A blank plan code falls back to the plan name.
        String period = account.period;
        String plan = account.planCode;
        if (StringUtils.isBlank(plan)) {
          plan = account.planName;
        }
        // Lifetime is decided on the raw plan value, before it is replaced by a label, so "family"
        // counts as lifetime.
        boolean lifetime = account.lifetime || period.equals("lifetime") || plan.equals("family");
        // Known codes are replaced with localized labels. Unknown codes, or a plan name taken as
        // fallback, are shown unchanged.
        switch (plan) {
          case "trial_full":
            plan = Equality.areEqual(language, "ru") ? "Пробный полный доступ" : "Full trial";
            break;

          case "basic":
          case "basic_monthly":
          case "basic_yearly":
            plan = Equality.areEqual(language, "ru") ? "1 устройство" : "1 device";
            break;

          case "premium":
          case "premium_monthly":
          case "premium_yearly":
          case "pro":
            plan = Equality.areEqual(language, "ru") ? "5 устройств" : "5 devices";
            break;

          case "friends":
          case "family":
            plan = Equality.areEqual(language, "ru") ? "Семья и друзья" : "Family & friends";
            break;

          default:
            break;
        }

        // An "expired" status takes precedence over lifetime.
        if (account.status.equals("expired")) {
          accountSummary = Equality.areEqual(language, "ru") ? plan.concat(" · доступ истёк") : plan.concat(" · access expired");
        } else if (lifetime) {
          accountSummary = Equality.areEqual(language, "ru") ? plan.concat(" · бессрочный доступ") : plan.concat(" · lifetime access");
        } else {
          String periodLabel = "";
          if (period.equals("monthly")) {
            periodLabel = Equality.areEqual(language, "ru") ? "месяц" : "monthly";
          } else if (period.equals("yearly")) {
            periodLabel = Equality.areEqual(language, "ru") ? "год" : "yearly";
          }
          // Empty parts are dropped before joining. "1 device" with period "monthly" gives "1
          // device · monthly", while an unknown period gives just "1 device".
          Iterable parts = DataLoadAction.listOf(new String[]{plan, periodLabel});
          ArrayList nonBlank = new ArrayList<>();
          for (Object part : parts) {
            if (!StringUtils.isBlank((String) part)) {
              nonBlank.add(part);
            }
          }
          accountSummary = CollectionUtils.joinToString(nonBlank, " · ", null, null, null, 62);
        }
      }

      // When the account is null the name is empty, so the text begins with a newline.
      String accountText = accountName + "\n" + accountSummary;
      // Null entries are skipped, so between zero and four lines are joined with newlines.
      String[] detailLines = {serverDetails != null ? serverDetails.primaryLine : null, serverDetails != null ? serverDetails.secondaryLine : null, infoLine1, infoLine2};
      ArrayList presentLines = new ArrayList<>();
      for (int i = 0; i < 4; i++) {
        String line = detailLines[i];
        if (line != null) {
          presentLines.add(line);
        }
      }
      String detailText = CollectionUtils.joinToString(presentLines, "\n", null, null, null, 62);

      // This comparison is true exactly when onUpdateClick's slot holds its changed bit, 1048576,
      // rather than 524288. The click handler is rebuilt then or on first composition, and reused
      // otherwise.
      boolean updateHandlerChanged = (dirty1 & 0x380000) == 1048576;
      Object handler = composer.rememberedValue();
      if (updateHandlerChanged || handler == empty) {
        handler = new ClickHandler(onUpdateClick, 0);
        composer.updateRememberedValue(handler);
      }
      Function1Lambda updateClickHandler = (Function1Lambda) handler;

      String updateLabel;
      // The idle and checking states are singletons compared by equality. A downloading state with
      // a non-null progress passes its whole-number part to the formatter with a prefix and "%",
      // and a null progress shows the ellipsis text.
      if (Equality.areEqual(updateState, UpdateIdle.INSTANCE)) {
        updateLabel = Equality.areEqual(language, "ru") ? "Проверить обновление" : "Check for updates";
      } else if (Equality.areEqual(updateState, UpdateChecking.INSTANCE)) {
        updateLabel = Equality.areEqual(language, "ru") ? "Проверяем…" : "Checking…";
      } else if (updateState instanceof UpdateDownloading) {
        Number progress = ((UpdateDownloading) updateState).progress;
        if (progress != null) {
          updateLabel = StringFormatter.format(progress.intValue(), Equality.areEqual(language, "ru") ? "Загрузка " : "Downloading ", "%");
        } else {
          updateLabel = Equality.areEqual(language, "ru") ? "Загрузка…" : "Downloading…";
        }
      } else {
        if (!(updateState instanceof UpdateReady)) {
          BranchHelper.failNoBranch();
          return;
        }
        updateLabel = Equality.areEqual(language, "ru") ? "Установить ".concat(((UpdateReady) updateState).version) : "Install ".concat(((UpdateReady) updateState).version);
      }

      // The shifts move each input's flag bits into the slot positions that show expects. For
      // example, language's flags at 32 or 16, shifted right by 3 and masked with 0xe, become 4 or
      // 2.
      int shifted = dirty >> 3;
      int shifted1 = dirty1 >> 6;
      int shifted2 = dirty >> 12;
      ConnectionContent.show(language, statusText, buttonText, connecting, selectedEntry, visibleServers, russiaPool, expanded, accountText, detailText, onPrimaryClick, onTabSelect, updateClickHandler, onPoolChange, onOpenAccount, onOpenSettings, onOpenServers, onShare, onServerSelect, onRetry, onRefresh, updateLabel, composer,
          shifted & 0xe | dirty1 << 9 & 0x1c00000,
          shifted1 & 0x1c00 | (dirty >> 15 & 0xe | dirty2 >> 21 & 0x70) | shifted2 & 0xe000 | shifted2 & 0x70000 | shifted & 0x380000 | dirty1 & 0x1c00000 | dirty << 12 & 0xe000000 | dirty2 << 6 & 0x70000000,
          shifted1 & 0xe);
    }

    else {
      composer.skipToGroupEnd();
    }

    // As in ServerListContent, the updater stores the original arguments and the caller's changed
    // value.
    ComposerScope scope = composer.endRestartGroup();
    if (scope != null) {
      scope.block = new ConnectionScreenUpdater(this, strings, language, connectionState, index, onServerSelect, onPrimaryClick, onLanguageChange, onOpenServers, onOpenAccount, onOpenSettings, account, serverState, onRefresh, pool, expanded, onPoolChange, onUpdateClick, onShare, updateState, selectionAvailable, russiaServers, standardServers, compact, infoLine1, infoLine2, selectedServerId, selectedPool, onRetry, onTabSelect, changed);
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The runtime notification permission exists only on API 33 and later. It is requested only
    // when notifications are enabled and the permission is not yet granted.
    if (NotificationUtils.isEnabled(getApplicationContext())
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        && ComposeHelper.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
      // The permission result goes to the PermissionCallback registered in the constructor.
      this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
    }

    // A payment-success deep link at launch only returns to home. Unlike onNewIntent, it shows no
    // toast.
    Intent launchIntent = getIntent();
    Uri data = null;
    if (launchIntent != null) {
      data = launchIntent.getData();
    }

    String scheme = data != null ? data.getScheme() : null;
    if (Equality.areEqual(scheme, "talderix") && Equality.areEqual(data != null ? data.getHost() : null, "payment") && Equality.areEqual(data != null ? data.getPath() : null, "/success")) {
      this.screen.setValue("home");
    }

    Intent currentIntent = getIntent();
    // The message-id extra also returns to home at launch, without bumping resumeCount.
    if (currentIntent != null && currentIntent.hasExtra("gamefor_message_id")) {
      this.screen.setValue("home");
    }

    // With the not-exported flag, only broadcasts from this app reach the event receiver.
    IntentFilter eventFilter = new IntentFilter("com.talderix.app.vpn.EVENT");
    ComposeHelper.registerReceiver(this, this.eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);

    getBackDispatcher().addCallback(new BackCallback(2, this, false), this);
    RootContent rootContent = new RootContent(8, this);
    ComposableBlock content = new ComposableBlock(977101573, true, rootContent);

    // If the first child of the content frame is already a host view, only its content is
    // replaced. Otherwise a new view is created and installed.
    View existingChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
    ComposeHostView hostView = existingChild instanceof ComposeHostView ? (ComposeHostView) existingChild : null;
    if (hostView != null) {
      hostView.setParentCompositionContext(null);
      hostView.setContent(content);
    } else {
      hostView = new ComposeHostView(this);
      hostView.setParentCompositionContext(null);
      hostView.setContent(content);
      View decorView = getWindow().getDecorView();
      // Each owner is tagged on the decor view only when none is found, so the host view can
      // locate this activity as its lifecycle, view-model store and saved-state owner. Owners that
      // already exist are left alone.
      if (ViewTreeOwners.findLifecycleOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_lifecycle_owner, this);
      }

      if (ViewModelOwners.findViewModelStoreOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_view_model_store_owner, this);
      }

      if (SavedStateOwners.findSavedStateRegistryOwner(decorView) == null) {
        decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
      }

      // setContentView runs only on the new-view path.
      setContentView(hostView, ViewDefaults.LAYOUT_PARAMS);
    }
  }

  @Override
  public final void onDestroy() {
    // Any exception from unregistering is swallowed, for example when the receiver is not
    // registered, so super.onDestroy still runs.
    try {
      unregisterReceiver(this.eventReceiver);
    } catch (Exception ignored) {}
    super.onDestroy();
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Later getIntent calls see this intent rather than the original launch intent.
    setIntent(intent);

    // A notification tap on the running activity also bumps resumeCount, unlike the same extra
    // seen in onCreate.
    if (intent.hasExtra("gamefor_message_id")) {
      this.screen.setValue("home");
      this.resumeCount.setValue(((Number) this.resumeCount.getValue()).intValue() + 1);
    }

    Uri uri = intent.getData();
    String scheme = uri != null ? uri.getScheme() : null;
    if (Equality.areEqual(scheme, "talderix") && Equality.areEqual(uri != null ? uri.getHost() : null, "payment") && Equality.areEqual(uri != null ? uri.getPath() : null, "/success")) {
      this.screen.setValue("home");
      Toast.makeText(this, "Оплата подтверждена. Обновляем подписку…", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Each resume produces a new value that observers of resumeCount see.
    this.resumeCount.setValue(((Number) this.resumeCount.getValue()).intValue() + 1);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Set after super.onStart and cleared before super.onStop, so the flag is true only inside the
    // started span.
    this.isStarted.setValue(Boolean.TRUE);
  }

  @Override
  public final void onStop() {
    this.isStarted.setValue(Boolean.FALSE);
    super.onStop();
  }

  /**
   * Saves the language, then installs at once if this app may request package installs. Otherwise
   * it opens the unknown-sources settings through settingsLauncher.
   */
  public final void installUpdate(ApkUpdate update, String lang) {
    this.language = lang;
    if (getPackageManager().canRequestPackageInstalls()) {
      launchInstaller(update, lang);
      return;
    }

    showLocalizedToast(lang, "Разрешите Nimbo устанавливать обновления. Затем установка продолжится.", "Allow Nimbo to install updates. Installation will then continue.");
    try {
      // The "package:" URI opens the settings entry for this app's own package.
      Intent localIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + getPackageName()));
      this.settingsLauncher.launch(localIntent);
      return;
    } catch (ActivityNotFoundException ex) {
      // On failure the update state goes back to idle, so ConnectionScreen shows "check for
      // updates" again.
      this.updateState.setValue(UpdateIdle.INSTANCE);
      showLocalizedToast(lang, "Не удалось открыть разрешение установки на этом устройстве.", "Could not open install permission on this device.");
    }
  }

  public final void launchInstaller(ApkUpdate candidate, String language) {
    try {
      File file = candidate.file;
      // The FileProvider authority is the package name plus ".fileprovider".
      String authority = getPackageName() + ".fileprovider";
      Uri uri = FileProvider.getUriForFile(this, authority, file);
      Intent view = new Intent(Intent.ACTION_VIEW);
      String mime = "application/vnd.android.package-archive";
      view.setDataAndType(uri, mime);
      // ClipData carries the same URI so the read grant applies to it.
      view.setClipData(ClipData.newRawUri("Nimbo TV update", uri));
      // The read grant lets the installer open the content URI.
      view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(view);
    } catch (ActivityNotFoundException e) {
      String message = "На устройстве не найден системный установщик APK.";
      String alternate = "No system APK installer is available on this device.";
      // When no installer is found, the state is reset the same way as in installUpdate.
      this.updateState.setValue(UpdateIdle.INSTANCE);
      showLocalizedToast(language, message, alternate);
    }
  }

  /**
   * A null id removes the key instead of storing a value. apply() writes asynchronously.
   */
  public final void saveSelectedServerId(String serverId) {
    SharedPreferences.Editor edit = getSharedPreferences("talderix_server", MODE_PRIVATE).edit();
    // Null clears the saved selection, so the next read finds no id.
    if (serverId == null) {
      edit.remove("selected_server_id");
    }

    else {
      edit.putString("selected_server_id", serverId);
    }

    edit.apply();
  }

  /**
   * Any value other than "russia" is stored as "standard". pool must be non-null, or equals throws
   * NullPointerException.
   */
  public final void saveSelectedPool(String pool) {
    getSharedPreferences("talderix_server", MODE_PRIVATE).edit().putString("selected_pool", pool.equals("russia") ? "russia" : "standard").apply();
  }

  /**
   * The mode string is stored as given, in the same preferences file as the server choice.
   */
  public final void saveMode(String mode) {
    getSharedPreferences("talderix_server", MODE_PRIVATE).edit().putString("mode", mode).apply();
  }

  public final void showLocalizedToast(String language, String ru, String en) {
    // Any language other than "ru" gets the English text.
    Toast.makeText(this, Equality.areEqual(language, "ru") ? ru : en, Toast.LENGTH_LONG).show();
  }
}
