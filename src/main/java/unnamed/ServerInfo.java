/*
 * One entry of the server lists: id, country code, Russian and English names, provider, status
 * text, priority, and the ServerRegion pool it belongs to. All fields are final and hold exactly
 * what was passed.
 */
package unnamed;

public final class ServerInfo {
    public final String id;
    public final String countryCode;
    public final String nameRu;
    public final String nameEn;
    public final String provider;
    public final String status;
    public final int priority;
    public final ServerRegion pool;

    public ServerInfo(String id, String countryCode, String nameRu, String nameEn, String provider, String status, int priority, ServerRegion pool) {
        this.id = id;
        this.countryCode = countryCode;
        this.nameRu = nameRu;
        this.nameEn = nameEn;
        this.provider = provider;
        this.status = status;
        this.priority = priority;
        this.pool = pool;
    }
}
