/*
 * Wires the application's object graph with Dagger. A Builder collects three modules, and the
 * private constructor runs initialize once, linking every Provider and MembersInjector field to
 * the providers it depends on. Providers wrapped in DoubleCheck build their object on the first
 * get() and return that same object for the life of this component; the rest go back to their
 * factory on every get(). Each inject(...) method hands an App, activity, fragment or notification
 * object to its injector, which fills that target's fields from the providers at the moment of the
 * call.
 */
package com.dalvonia.whosthis.di;

import android.app.NotificationManager;
import android.content.Context;

import com.dalvonia.whosthis.App;
import com.dalvonia.whosthis.App_MembersInjector;
import com.dalvonia.whosthis.data.datasource.db.AppDatabase;
import com.dalvonia.whosthis.data.datasource.net.RetrofitService;
import com.dalvonia.whosthis.data.datasource.sp.org.SpUserOrgStorage;
import com.dalvonia.whosthis.data.datasource.sp.org.SpUserOrgStorage_Factory;
import com.dalvonia.whosthis.data.datasource.sp.org.UserOrgStorage;
import com.dalvonia.whosthis.data.datasource.sp.pin.SettingsStorage;
import com.dalvonia.whosthis.data.datasource.sp.pin.SpSettingsStorage;
import com.dalvonia.whosthis.data.datasource.sp.pin.SpSettingsStorage_Factory;
import com.dalvonia.whosthis.data.datasource.sp.token.SPTokenDataStorage;
import com.dalvonia.whosthis.data.datasource.sp.token.SPTokenDataStorage_Factory;
import com.dalvonia.whosthis.data.datasource.sp.token.TokenDataStorage;
import com.dalvonia.whosthis.data.datasource.sp.userPass.SPUserPassStorage;
import com.dalvonia.whosthis.data.datasource.sp.userPass.SPUserPassStorage_Factory;
import com.dalvonia.whosthis.data.datasource.sp.userPass.UserPassStorage;
import com.dalvonia.whosthis.data.datasource.sp.userid.PushUserIdStorage;
import com.dalvonia.whosthis.data.datasource.sp.userid.SPPushUserIdStorage;
import com.dalvonia.whosthis.data.datasource.sp.userid.SPPushUserIdStorage_Factory;
import com.dalvonia.whosthis.data.repo.OrganizationRepository;
import com.dalvonia.whosthis.data.repo.chat.ChatRepository;
import com.dalvonia.whosthis.data.repo.chat.ChatRepositoryImpl;
import com.dalvonia.whosthis.data.repo.chat.ChatRepositoryImpl_Factory;
import com.dalvonia.whosthis.data.repo.contacts.ContactsRepository;
import com.dalvonia.whosthis.data.repo.settings.SettingsRepository;
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl;
import com.dalvonia.whosthis.data.repo.settings.SettingsRepositoryImpl_Factory;
import com.dalvonia.whosthis.data.repo.token.AppTokenRepository;
import com.dalvonia.whosthis.data.repo.token.AppTokenRepository_Factory;
import com.dalvonia.whosthis.data.repo.token.TokenRepository;
import com.dalvonia.whosthis.data.repo.user.UserRepository;
import com.dalvonia.whosthis.data.repo.user.UserRepositoryImpl;
import com.dalvonia.whosthis.data.repo.user.UserRepositoryImpl_Factory;
import com.dalvonia.whosthis.notification.NotificationBroadcastReceiver;
import com.dalvonia.whosthis.notification.NotificationBroadcastReceiver_MembersInjector;
import com.dalvonia.whosthis.notification.NotificationExtender;
import com.dalvonia.whosthis.notification.NotificationExtender_MembersInjector;
import com.dalvonia.whosthis.notification.NotificationHelper;
import com.dalvonia.whosthis.notification.NotificationHelper_Factory;
import com.dalvonia.whosthis.notification.NotificationHelper_MembersInjector;
import com.dalvonia.whosthis.presentation.blockedchats.BlockedChatsFragment;
import com.dalvonia.whosthis.presentation.blockedchats.BlockedChatsFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.blockedcontacts.BlockedContactsFragment;
import com.dalvonia.whosthis.presentation.blockedcontacts.BlockedContactsFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.chatdetails.ChatDetailsFragment;
import com.dalvonia.whosthis.presentation.chatdetails.ChatDetailsFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment;
import com.dalvonia.whosthis.presentation.chatscreen.ChatFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsFragment;
import com.dalvonia.whosthis.presentation.contactdetails.ContactDetailsFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.container.ContainerActivity;
import com.dalvonia.whosthis.presentation.container.ContainerActivity_MembersInjector;
import com.dalvonia.whosthis.presentation.editphones.EditPhonesFragment;
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment;
import com.dalvonia.whosthis.presentation.homescreen.HomeFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.ChatRoomsFragment;
import com.dalvonia.whosthis.presentation.homescreen.chatrooms.ChatRoomsFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.homescreen.contacts.ContactsFragment;
import com.dalvonia.whosthis.presentation.homescreen.contacts.ContactsFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.invite.InviteFragment;
import com.dalvonia.whosthis.presentation.invite.InviteFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.login.LoginFragment;
import com.dalvonia.whosthis.presentation.login.LoginFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment;
import com.dalvonia.whosthis.presentation.organization.OrganizationFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.passlock.PassLockFragment;
import com.dalvonia.whosthis.presentation.passlock.PassLockFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockFragment;
import com.dalvonia.whosthis.presentation.setpasslock.SetPassLockFragment_MembersInjector;
import com.dalvonia.whosthis.presentation.settings.SettingsFragment;
import com.dalvonia.whosthis.presentation.settings.SettingsFragment_MembersInjector;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.Router;

/**
 * Cached objects belong to one DaggerAppComponent instance, so a second component made through
 * builder() would hold its own separate set of them.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every Provider and MembersInjector field is assigned only inside initialize, and the
   * constructor runs initialize before build returns the component, so inject calls never see
   * these fields unset.
   */
  private MembersInjector<App> appMembersInjector;

  private Provider<Cicerone<Router>> provideCiceroneProvider;

  private Provider<Router> provideRouterProvider;

  private MembersInjector<ContainerActivity> containerActivityMembersInjector;

  private Provider<Context> provideContextProvider;

  /**
   * Concrete token storage, cached. provideTokenDataStorageProvider below exposes it as the
   * TokenDataStorage interface through the AppModule method.
   */
  private Provider<SPTokenDataStorage> sPTokenDataStorageProvider;

  private Provider<TokenDataStorage> provideTokenDataStorageProvider;

  private Provider<AppTokenRepository> appTokenRepositoryProvider;

  /**
   * Not cached itself: each get() calls the AppModule method again, passing the one cached
   * AppTokenRepository. The Retrofit, settings, chat, user and contacts providers all depend on
   * it.
   */
  private Provider<TokenRepository> provideTokenRepositoryProvider;

  private Provider<SPPushUserIdStorage> sPPushUserIdStorageProvider;

  private Provider<PushUserIdStorage> provideUserIdStorageProvider;

  private Provider<SPUserPassStorage> sPUserPassStorageProvider;

  private Provider<UserPassStorage> providePassStorageProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<RetrofitService> provideRetrofitServiceProvider;

  private Provider<AppDatabase> provideDatabaseProvider;

  private Provider<SpUserOrgStorage> spUserOrgStorageProvider;

  private Provider<UserOrgStorage> provideOrgStorageProvider;

  private Provider<SpSettingsStorage> spSettingsStorageProvider;

  private Provider<SettingsStorage> providePinStorageProvider;

  /**
   * Nothing in this component stores what this provider returns. ChatRepositoryImpl and
   * provideSettingsRepositoryProvider each take their own get() from it.
   */
  private Provider<SettingsRepositoryImpl> settingsRepositoryImplProvider;

  private Provider<ChatRepositoryImpl> chatRepositoryImplProvider;

  private Provider<ChatRepository> provideChatRepoProvider;

  private Provider<PhoneNumberUtil> providePhoneumberUtilProvider;

  private Provider<NotificationManager> provideNotificationsManagerProvider;

  private MembersInjector<NotificationHelper> notificationHelperMembersInjector;

  /**
   * Built from notificationHelperMembersInjector, so each NotificationHelper it returns already
   * has its NotificationManager members injected. The provider itself is not cached.
   */
  private Provider<NotificationHelper> notificationHelperProvider;

  private Provider<UserRepositoryImpl> userRepositoryImplProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<SettingsRepository> provideSettingsRepositoryProvider;

  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private MembersInjector<HomeFragment> homeFragmentMembersInjector;

  private Provider<ContactsRepository> provideContactsRepositoryProvider;

  private MembersInjector<ContactsFragment> contactsFragmentMembersInjector;

  private MembersInjector<ChatRoomsFragment> chatRoomsFragmentMembersInjector;

  private MembersInjector<ChatFragment> chatFragmentMembersInjector;

  private MembersInjector<InviteFragment> inviteFragmentMembersInjector;

  private MembersInjector<NotificationBroadcastReceiver>
      notificationBroadcastReceiverMembersInjector;

  private MembersInjector<ChatDetailsFragment> chatDetailsFragmentMembersInjector;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private MembersInjector<ContactDetailsFragment> contactDetailsFragmentMembersInjector;

  private MembersInjector<BlockedContactsFragment> blockedContactsFragmentMembersInjector;

  private MembersInjector<BlockedChatsFragment> blockedChatsFragmentMembersInjector;

  private MembersInjector<PassLockFragment> passLockFragmentMembersInjector;

  private MembersInjector<SetPassLockFragment> setPassLockFragmentMembersInjector;

  private MembersInjector<NotificationExtender> notificationExtenderMembersInjector;

  private Provider<OrganizationRepository> provideOrganizationsRepositoryProvider;

  private MembersInjector<OrganizationFragment> organizationFragmentMembersInjector;

  /**
   * Private, so components only come from Builder.build. Build guarantees appModule is set and the
   * other two modules exist before initialize reads them from the builder.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments must stay in dependency order. Each create call stores the provider references it
   * is given, so a field must already be assigned before it is passed on. A line moved above its
   * dependency would capture null and fail on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Not cached. Every storage provider below takes this as its source of Context.
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);
    // DoubleCheck makes this return the same SPTokenDataStorage on every get() for this component.
    this.sPTokenDataStorageProvider =
        DoubleCheck.provider(SPTokenDataStorage_Factory.create(provideContextProvider));
    this.provideTokenDataStorageProvider =
        AppModule_ProvideTokenDataStorageFactory.create(
            builder.appModule, sPTokenDataStorageProvider);
    this.appTokenRepositoryProvider =
        DoubleCheck.provider(
            AppTokenRepository_Factory.create(provideTokenDataStorageProvider));
    this.provideTokenRepositoryProvider =
        AppModule_ProvideTokenRepositoryFactory.create(
            builder.appModule, appTokenRepositoryProvider);
    this.sPPushUserIdStorageProvider =
        DoubleCheck.provider(SPPushUserIdStorage_Factory.create(provideContextProvider));
    this.provideUserIdStorageProvider =
        AppModule_ProvideUserIdStorageFactory.create(
            builder.appModule, sPPushUserIdStorageProvider);
    this.sPUserPassStorageProvider =
        DoubleCheck.provider(SPUserPassStorage_Factory.create(provideContextProvider));
    // Unlike the token and user-id interface bindings above, this binding is itself wrapped in
    // DoubleCheck, so the AppModule method runs at most once.
    this.providePassStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvidePassStorageFactory.create(
                builder.appModule, sPUserPassStorageProvider));
    this.provideGsonProvider =
        DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));
    // The Retrofit service takes the token repository. Its first get() therefore also builds the
    // token chain: SPTokenDataStorage, then AppTokenRepository.
    this.provideRetrofitServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideRetrofitServiceFactory.create(
                builder.appModule, provideGsonProvider, provideTokenRepositoryProvider));
    this.provideDatabaseProvider =
        DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(builder.appModule));
    this.spUserOrgStorageProvider =
        DoubleCheck.provider(SpUserOrgStorage_Factory.create(provideContextProvider));
    this.provideOrgStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvideOrgStorageFactory.create(builder.appModule, spUserOrgStorageProvider));
    this.spSettingsStorageProvider =
        DoubleCheck.provider(SpSettingsStorage_Factory.create(provideContextProvider));
    this.providePinStorageProvider =
        DoubleCheck.provider(
            AppModule_ProvidePinStorageFactory.create(
                builder.appModule, spSettingsStorageProvider));
    this.settingsRepositoryImplProvider =
        SettingsRepositoryImpl_Factory.create(
            providePinStorageProvider, provideTokenRepositoryProvider);
    // Cached. The first get() resolves all eight dependencies, including one fresh value from the
    // uncached settingsRepositoryImplProvider, which this ChatRepositoryImpl then keeps.
    this.chatRepositoryImplProvider =
        DoubleCheck.provider(
            ChatRepositoryImpl_Factory.create(
                provideDatabaseProvider,
                provideRetrofitServiceProvider,
                provideTokenRepositoryProvider,
                providePassStorageProvider,
                provideOrgStorageProvider,
                settingsRepositoryImplProvider,
                provideGsonProvider,
                provideContextProvider));
    // Calls the AppModule method on every get(), always passing the single cached
    // ChatRepositoryImpl.
    this.provideChatRepoProvider =
        AppModule_ProvideChatRepoFactory.create(builder.appModule, chatRepositoryImplProvider);
    this.providePhoneumberUtilProvider =
        DoubleCheck.provider(AppModule_ProvidePhoneumberUtilFactory.create(builder.appModule));
    this.provideNotificationsManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideNotificationsManagerFactory.create(builder.appModule));
    // Must be assigned before notificationHelperProvider, which captures this reference when it is
    // created.
    this.notificationHelperMembersInjector =
        NotificationHelper_MembersInjector.create(provideNotificationsManagerProvider);
    this.notificationHelperProvider =
        NotificationHelper_Factory.create(notificationHelperMembersInjector);
    // Cached. The first get() pulls ten dependencies, among them the chat repository, the
    // phone-number utility and a NotificationHelper, so it can trigger building most of the data
    // layer.
    this.userRepositoryImplProvider =
        DoubleCheck.provider(
            UserRepositoryImpl_Factory.create(
                provideTokenRepositoryProvider,
                provideUserIdStorageProvider,
                providePassStorageProvider,
                provideRetrofitServiceProvider,
                provideChatRepoProvider,
                providePinStorageProvider,
                provideOrgStorageProvider,
                provideDatabaseProvider,
                providePhoneumberUtilProvider,
                notificationHelperProvider));
    this.provideUserRepositoryProvider =
        AppModule_ProvideUserRepositoryFactory.create(builder.appModule, userRepositoryImplProvider);
    // Cached. On its first get() it takes one value from the uncached
    // settingsRepositoryImplProvider and keeps it for every later injection.
    this.provideSettingsRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideSettingsRepositoryFactory.create(
                builder.appModule, settingsRepositoryImplProvider));
    // App fields receive these five providers' values when inject(App) runs, not here.
    this.appMembersInjector =
        App_MembersInjector.create(
            provideUserRepositoryProvider,
            provideSettingsRepositoryProvider,
            provideChatRepoProvider,
            provideGsonProvider,
            notificationHelperProvider);
    // Both navigation providers are cached. The Router provider receives the cached Cicerone
    // provider, so every injection gets the same Cicerone and Router pair.
    this.provideCiceroneProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideCiceroneFactory.create(builder.navigationModule));
    this.provideRouterProvider =
        DoubleCheck.provider(
            NavigationModule_ProvideRouterFactory.create(
                builder.navigationModule, provideCiceroneProvider));
    // The container activity takes six providers, including both navigation ones, so it must be
    // injected after this component exists.
    this.containerActivityMembersInjector =
        ContainerActivity_MembersInjector.create(
            provideCiceroneProvider,
            provideRouterProvider,
            provideUserRepositoryProvider,
            provideChatRepoProvider,
            provideSettingsRepositoryProvider,
            notificationHelperProvider);
    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(
            provideUserRepositoryProvider, providePhoneumberUtilProvider);
    this.homeFragmentMembersInjector =
        HomeFragment_MembersInjector.create(provideUserRepositoryProvider);
    // Comes from flavorModule rather than appModule. DoubleCheck makes the module method run only
    // once, even though the contacts, invite, contact-details and blocked-contacts screens all use
    // it.
    this.provideContactsRepositoryProvider =
        DoubleCheck.provider(
            FlavorModule_ProvideContactsRepositoryFactory.create(
                builder.flavorModule,
                provideRetrofitServiceProvider,
                provideDatabaseProvider,
                provideTokenRepositoryProvider,
                providePassStorageProvider,
                provideOrgStorageProvider));
    this.contactsFragmentMembersInjector =
        ContactsFragment_MembersInjector.create(
            provideContactsRepositoryProvider, provideUserRepositoryProvider, provideChatRepoProvider);
    this.chatRoomsFragmentMembersInjector =
        ChatRoomsFragment_MembersInjector.create(provideChatRepoProvider);
    this.chatFragmentMembersInjector =
        ChatFragment_MembersInjector.create(provideChatRepoProvider, notificationHelperProvider);
    this.inviteFragmentMembersInjector =
        InviteFragment_MembersInjector.create(
            provideContactsRepositoryProvider, providePhoneumberUtilProvider);
    this.notificationBroadcastReceiverMembersInjector =
        NotificationBroadcastReceiver_MembersInjector.create(provideChatRepoProvider);
    this.chatDetailsFragmentMembersInjector =
        ChatDetailsFragment_MembersInjector.create(provideChatRepoProvider);
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            provideUserRepositoryProvider, provideSettingsRepositoryProvider);
    this.contactDetailsFragmentMembersInjector =
        ContactDetailsFragment_MembersInjector.create(provideContactsRepositoryProvider);
    this.blockedContactsFragmentMembersInjector =
        BlockedContactsFragment_MembersInjector.create(provideContactsRepositoryProvider);
    this.blockedChatsFragmentMembersInjector =
        BlockedChatsFragment_MembersInjector.create(provideChatRepoProvider);
    this.passLockFragmentMembersInjector =
        PassLockFragment_MembersInjector.create(provideSettingsRepositoryProvider);
    this.setPassLockFragmentMembersInjector =
        SetPassLockFragment_MembersInjector.create(provideSettingsRepositoryProvider);
    this.notificationExtenderMembersInjector =
        NotificationExtender_MembersInjector.create(
            provideChatRepoProvider, provideGsonProvider, notificationHelperProvider);
    // Cached. It shares the Retrofit service and organisation storage with the other repositories.
    this.provideOrganizationsRepositoryProvider =
        DoubleCheck.provider(
            FlavorModule_ProvideOrganizationsRepositoryFactory.create(
                builder.flavorModule, provideRetrofitServiceProvider, provideOrgStorageProvider));
    this.organizationFragmentMembersInjector =
        OrganizationFragment_MembersInjector.create(provideOrganizationsRepositoryProvider);
  }

  @Override
  public void inject(App app) {
    // Values come from the providers at this call. Cached ones are shared with every other
    // injected object, while uncached ones, such as NotificationHelper, may be new objects.
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(ContainerActivity activity) {
    containerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginFragment fragment) {
    loginFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HomeFragment fragment) {
    homeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ContactsFragment fragment) {
    contactsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChatRoomsFragment fragment) {
    chatRoomsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ChatFragment fragment) {
    chatFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(InviteFragment fragment) {
    inviteFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotificationBroadcastReceiver broadcastReceiver) {
    notificationBroadcastReceiverMembersInjector.injectMembers(broadcastReceiver);
  }

  @Override
  public void inject(ChatDetailsFragment fragment) {
    chatDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    settingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ContactDetailsFragment fragment) {
    contactDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BlockedContactsFragment fragment) {
    blockedContactsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(BlockedChatsFragment fragment) {
    blockedChatsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EditPhonesFragment fragment) {
    // This injector is a no-op, so the fragment is returned unchanged. The call exists only to
    // satisfy the AppComponent method.
    MembersInjectors.<EditPhonesFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(PassLockFragment fragment) {
    passLockFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SetPassLockFragment fragment) {
    setPassLockFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotificationExtender notificationExtender) {
    // The notification extender receives the cached chat repository and Gson plus a
    // NotificationHelper, resolved when this runs.
    notificationExtenderMembersInjector.injectMembers(notificationExtender);
  }

  @Override
  public void inject(OrganizationFragment fragment) {
    organizationFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Holds the modules until build. Only appModule must be supplied by the caller.
   */
  public static final class Builder {
    private AppModule appModule;

    private NavigationModule navigationModule;

    private FlavorModule flavorModule;

    private Builder() {}

    /**
     * build fails fast without appModule, because initialize reads it for nearly every binding.
     * The other two modules fall back to no-argument instances.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (flavorModule == null) {
        this.flavorModule = new FlavorModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws on null, so a null module can never be stored. The null checks in
      // build therefore only catch modules that were never set.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder navigationModule(NavigationModule navigationModule) {
      this.navigationModule = Preconditions.checkNotNull(navigationModule);
      return this;
    }

    public Builder flavorModule(FlavorModule flavorModule) {
      this.flavorModule = Preconditions.checkNotNull(flavorModule);
      return this;
    }
  }
}
