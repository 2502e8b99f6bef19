/*
 * Builds the REST endpoint addresses from a host and port given as text; each method appends its
 * own path to one plain HTTP base.
 */
package rentario.buscomputers.com.minipani;

/**
 * Addresses of the shop's REST server.
 */
public class Reqest {

    private String url;

    public Reqest(String host, String port) {
        url = "http://" + host + ":" + port + "/api/";
    }

    public String login() {
        return url + "login";
    }

    public String categories() {
        return url + "categories";
    }

    public String PricelistGet() {
        return url + "pricelist";
    }

    public String PreInvoiceGet() {
        return url + "preinvoices";
    }

    public String I_pre_invoice() {
        return url + "preinvoice";
    }

    public String I_pre_invoice_items() {
        return url + "preinvoice/items";
    }

    public String temp() {
        return url + "temp";
    }

    public String tempItem() {
        return url + "temp/items";
    }

    public String customerState() {
        return url + "customer/state";
    }

    public String Product() {
        return url + "product";
    }
}
