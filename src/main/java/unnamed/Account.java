/*
 * Holds one signed-in account as an immutable value: the session token and user id, the plan and
 * access state the backend reported, and the feature set in access. Every field is set once by the
 * constructor and read directly, with no checks or defaults applied.
 */
package unnamed;

public final class Account {
    public final String token;
    public final String userId;
    /** The e-mail the account signs in with. */
    public final String name;
    /** The backend's accessStatus. */
    public final String status;
    public final String planCode;
    public final long accessEndsAt;
    public final int deviceCount;
    /**
     * access holds the per-feature flags and its own maxDevices, while deviceCount sits separately
     * on the account.
     */
    public final AccountFeatures access;
    public final String accessType;
    /** The billing period: monthly, yearly or lifetime. */
    public final String period;
    /**
     * lifetime is its own flag beside period; the constructor does not derive one from the other,
     * so callers must pass them consistently.
     */
    public final boolean lifetime;
    public final String accessSource;
    /** The backend's privilegeType, the plan's name when no plan code is set. */
    public final String planName;

    public Account(String token, String userId, String name, String status, String planCode, long accessEndsAt, int deviceCount, AccountFeatures access, String accessType, String period, boolean lifetime, String accessSource, String planName) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.status = status;
        this.planCode = planCode;
        this.accessEndsAt = accessEndsAt;
        this.deviceCount = deviceCount;
        this.access = access;
        this.accessType = accessType;
        this.period = period;
        this.lifetime = lifetime;
        this.accessSource = accessSource;
        this.planName = planName;
    }
}
