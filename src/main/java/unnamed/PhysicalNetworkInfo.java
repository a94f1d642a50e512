/*
 * Immutable value object for one physical network. equals and hashCode cover all five fields, so
 * two snapshots of the same unchanged network compare equal and hash alike.
 */
package unnamed;

/**
 * What the monitor knows of a physical network; compared by value so an unchanged network is not
 * reported twice.
 */
public final class PhysicalNetworkInfo {
    public final String interfaceName;
    public final int interfaceIndex;
    public final boolean metered;
    public final boolean validated;
    public final String transport;

    public PhysicalNetworkInfo(String interfaceName, int interfaceIndex, boolean metered, boolean validated, String transport) {
        this.interfaceName = interfaceName;
        this.interfaceIndex = interfaceIndex;
        this.metered = metered;
        this.validated = validated;
        this.transport = transport;
    }

    @Override
    public boolean equals(Object other) {
        // The class is final, so this instanceof test is an exact type check.
        if (!(other instanceof PhysicalNetworkInfo)) {
            return false;
        }
        PhysicalNetworkInfo info = (PhysicalNetworkInfo) other;
        return Equality.areEqual(interfaceName, info.interfaceName) && interfaceIndex == info.interfaceIndex && metered == info.metered
                && validated == info.validated && Equality.areEqual(transport, info.transport);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal infos hash alike and work as
        // map keys or set members.
        return java.util.Objects.hash(interfaceName, interfaceIndex, metered, validated, transport);
    }
}
