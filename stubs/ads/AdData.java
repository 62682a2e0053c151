// Stand-in for the ads runtime's description of an ad to show in an overlay (the real runtime
// cannot be had here).
package ads;

import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.internal.ads.hw;

public final class AdData {
  public zzj config = new zzj();
  public hw webView;
  public String primary;
  public String secondary;
  public String placement;
}
