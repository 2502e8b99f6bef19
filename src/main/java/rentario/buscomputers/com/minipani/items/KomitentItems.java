/*
 * Mutable holder for one komitent record, with komitent, linijaTransporta, adresa and mesto as
 * strings plus five integer ids, each read and written through a plain getter and setter with no
 * validation.
 */
package rentario.buscomputers.com.minipani.items;

public class KomitentItems {
    /**
     * These fields have package access, so other classes in the items package can read and write
     * them without the accessors.
     */
    String komitent, linijaTransporta;
    /**
     * An unset id stays 0, the int default, so a caller cannot tell an id of 0 from one that was
     * never set.
     */
    int id_kom, id_mesta, id_linijaT, id_cenovnika, id_magacina;
    String adresa;
    String mesto;

    public String getKomitent() {
        return komitent;
    }

    public void setKomitent(String komitent) {
        this.komitent = komitent;
    }

    public String getMesto() {
        return mesto;
    }

    public void setMesto(String mesto) {
        this.mesto = mesto;
    }

    public String getLinijaTransporta() {
        return linijaTransporta;
    }

    public void setLinijaTransporta(String linijaTransporta) {
        this.linijaTransporta = linijaTransporta;
    }

    public int getId_kom() {
        return id_kom;
    }

    public void setId_kom(int id_kom) {
        this.id_kom = id_kom;
    }

    public int getId_mesta() {
        return id_mesta;
    }

    public void setId_mesta(int id_mesta) {
        this.id_mesta = id_mesta;
    }

    public int getId_linijaT() {
        return id_linijaT;
    }

    public void setId_linijaT(int id_linijaT) {
        this.id_linijaT = id_linijaT;
    }

    public int getId_cenovnika() {
        return id_cenovnika;
    }

    public void setId_cenovnika(int id_cenovnika) {
        this.id_cenovnika = id_cenovnika;
    }

    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public int getId_magacina() {
        return id_magacina;
    }

    public void setId_magacina(int id_magacina) {
        this.id_magacina = id_magacina;
    }
}
