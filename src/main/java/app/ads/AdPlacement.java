/*
 * Pairs an ad format with the id its unit is created for.
 */
package app.ads;

public final class AdPlacement {

    public AdType type;
    public String placementId;

    public AdPlacement(AdType adType, String id) {
        this.type = adType;
        this.placementId = id;
    }
}
