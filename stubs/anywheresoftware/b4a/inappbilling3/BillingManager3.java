// Plain stand-in for an in-app billing service (not rebuilt): billing is supported, nothing is owned, a payment fails.
package anywheresoftware.b4a.inappbilling3;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class BillingManager3 {
	private static String ownedProductForTest;
	private String eventName;

	public static class Prchase {
		private String productId = "";
		private int purchaseState;

		public Prchase() {
		}

		public String getProductId() {
			return productId;
		}

		public int getPurchaseState() {
			return purchaseState;
		}
	}

	/** For tests only: from now on GetOwnedProducts reports this product as purchased (null: nothing owned). */
	public static void setOwnedProductForTest(String productId) {
		ownedProductForTest = productId;
	}

	public void Initialize(BA ba, String eventName, String publicKey) {
		this.eventName = eventName.toLowerCase(BA.cul);
		raise(ba, "_billingsupported", true, "");
	}

	public void setDebugLogging(boolean debug) {
	}

	public void GetOwnedProducts(BA ba) {
		Map products = new Map();
		products.Initialize();
		if (ownedProductForTest != null) {
			Prchase p = new Prchase();
			p.productId = ownedProductForTest;
			products.Put(p.productId, p);
		}
		raise(ba, "_ownedproducts", true, products);
	}

	public void RequestPayment(BA ba, String productId, String productType, String developerPayload) {
		raise(ba, "_purchasecompleted", false, new Prchase());
	}

	private void raise(final BA ba, final String event, final Object... params) {
		final String name = eventName + event;
		BA.handler.post(new Runnable() {
			public void run() {
				ba.raiseEvent2(null, true, name, false, params);
			}
		});
	}
}
