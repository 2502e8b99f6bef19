/*
 * Holds a set of named key strings as static fields, and one settings record as instance fields
 * read and written through getters and setters. The static keys are shared across the whole class,
 * while each object carries its own instance fields. The shown code does not validate the instance
 * fields or link them to the keys.
 */
package rentario.buscomputers.com.minipani.items;

public class SettingItems {
    /**
     * These key strings are static but not final, so assigning one changes it for every later
     * reader and writer in the process.
     */
    public static  String user_key="prefUsername";
    public static  String user_token_key="prefUserToken";
    public static  String pw_key="prefPassword";
    public static  String host_r_key="prefServerR";
    public static  String host_s_key="prefServerS";
    public static  String putanja_r_key="prefPutanjaR";
    public static  String putanja_s_key="prefPutanjaS";
    public static  String save_pw_key="notdef";
    public static  String auto_key="prefAutomatical";
    public static  String sifra_mesta_key="prefSifraMesta";
    public static  String sifra_komitenta="pregSifraKomitenta";
    /**
     * id_customer is a Long, so it starts as null, and unboxing it into a long while it is unset
     * throws NullPointerException.
     */
    private Long id_customer;
    private String user;
    private String password;
    private String user_token;
    private String host_r;
    private String putanja_za_slike;
    private String putanja_rest;
    /**
     * The int fields start at 0 until set, so 0 is both the default and a possible stored value.
     */
    private int aktivan;
    private int automaticaly;
    private String host_s;
    private int save_pw;
    private int sifra_mesta;

    /**
     * Returns the boxed value, which may be null; compare it with equals rather than ==, because
     * == on Long compares references for values outside the small cached range.
     */
    public Long getId_customer() {
        return id_customer;
    }

    public void setId_customer(Long id_customer) {
        this.id_customer = id_customer;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost_r() {
        return host_r;
    }

    public void setHost_r(String host_r) {
        this.host_r = host_r;
    }

    public String getPutanja_za_slike() {
        return putanja_za_slike;
    }

    public void setPutanja_za_slike(String putanja_za_slike) {
        this.putanja_za_slike = putanja_za_slike;
    }

    public String getPutanja_rest() {
        return putanja_rest;
    }

    public void setPutanja_rest(String putanja_rest) {
        this.putanja_rest = putanja_rest;
    }

    public int getAktivan() {
        return aktivan;
    }

    public void setAktivan(int aktivan) {
        this.aktivan = aktivan;
    }

    public int getAutomaticaly() {
        return automaticaly;
    }

    public void setAutomaticaly(int automaticaly) {
        this.automaticaly = automaticaly;
    }

    public String getHost_s() {
        return host_s;
    }

    public void setHost_s(String host_s) {
        this.host_s = host_s;
    }

    public int getSave_pw() {
        return save_pw;
    }

    public void setSave_pw(int save_pw) {
        this.save_pw = save_pw;
    }

    public int getSifra_mesta() {
        return sifra_mesta;
    }

    public void setSifra_mesta(int sifra_mesta) {
        this.sifra_mesta = sifra_mesta;
    }
}
