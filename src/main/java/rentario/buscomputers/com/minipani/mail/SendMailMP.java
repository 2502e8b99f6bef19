package rentario.buscomputers.com.minipani.mail;

/**
 * SendMail through the second account.
 */
public class SendMailMP extends SendMail {

    public SendMailMP(String user, String password) {
        super(user, password);
    }
}
