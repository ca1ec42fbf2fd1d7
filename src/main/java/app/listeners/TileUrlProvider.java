/*
 * Builds osmdroid tile URLs from the zoom, x and y packed in a tile index, in the layout chosen by
 * urlStyle. Styles 0 and 2 append the image ending and an apikey query. Style 1 and the default
 * append only the ending, and styles 3 and 4 put y before x with no ending. Only style 5 changes
 * toString, which then returns the source name.
 */
package app.listeners;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.util.MapTileIndex;

/**
 * urlStyle picks the URL layout; the constructor taking a TileSourcePolicy always uses style 5.
 */
public final class TileUrlProvider extends OnlineTileSourceBase {

    /**
     * Fixed per instance; any value outside 0 to 4 takes the default layout.
     */
    public final int urlStyle;

    public TileUrlProvider(String name, int zoomMin, int zoomMax, int tileSizePixels, String imageFilenameEnding, String[] baseUrls, int urlStyle) {
        // This constructor always passes a TileSourcePolicy of (0, 0).
        super(name, zoomMin, zoomMax, tileSizePixels, imageFilenameEnding, baseUrls, null, new TileSourcePolicy(0, 0));
        this.urlStyle = urlStyle;
    }

    public TileUrlProvider(
            final String name,
            final int zoomMin,
            final int zoomMax,
            final int tileSizePixels,
            final String imageFilenameEnding,
            final String[] baseUrls,
            final TileSourcePolicy tileSourcePolicy) {
        super(name, zoomMin, zoomMax, tileSizePixels, imageFilenameEnding, baseUrls, null, tileSourcePolicy);
        this.urlStyle = 5;
    }

    // The zoom level is kept in the top six bits of the tile index
    @Override
    public final String getTileURLString(long pMapTileIndex) {
        // Example: base b/, zoom 12, x 5, y 7 and ending .png give b/12/5/7.png under style 1 or
        // the default, and b/12/7/5 under style 3 or 4.
        final StringBuilder url = new StringBuilder();

        switch (urlStyle) {
            case 0:
                url.append(getBaseUrl())
                        .append((int) (pMapTileIndex >> 58))
                        .append("/")
                        .append(MapTileIndex.getX(pMapTileIndex))
                        .append("/")
                        .append(MapTileIndex.getY(pMapTileIndex));
                return url.append(this.mImageFilenameEnding).append("?apikey=YOUR_API_KEY").toString();
            case 1:
                url.append(getBaseUrl())
                        .append((int) (pMapTileIndex >> 58))
                        .append("/")
                        .append(MapTileIndex.getX(pMapTileIndex))
                        .append("/")
                        .append(MapTileIndex.getY(pMapTileIndex))
                        .append(this.mImageFilenameEnding);
                return url.toString();
            case 2:
                url.append(getBaseUrl())
                        .append((int) (pMapTileIndex >> 58))
                        .append("/")
                        .append(MapTileIndex.getX(pMapTileIndex))
                        .append("/")
                        .append(MapTileIndex.getY(pMapTileIndex));
                return url.append(this.mImageFilenameEnding).append("?apikey=YOUR_API_KEY").toString();
            case 3:
                // Here y comes before x and no image ending is appended, unlike the styles above
                // and the default.
                return getBaseUrl() + (int) (pMapTileIndex >> 58) + "/" + MapTileIndex.getY(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex);
            case 4:
                return getBaseUrl() + (int) (pMapTileIndex >> 58) + "/" + MapTileIndex.getY(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex);
            default:
                return getBaseUrl() + (int) (pMapTileIndex >> 58) + "/" + MapTileIndex.getX(pMapTileIndex) + "/" + MapTileIndex.getY(pMapTileIndex) + mImageFilenameEnding;

        }
    }

    @Override
    public String toString() {
        // For style 5 the name passed to the constructor is returned; every other style keeps the
        // inherited text.
        switch (urlStyle) {
            case 5:
                return mName;
            default:
                return super.toString();
        }
    }
}
