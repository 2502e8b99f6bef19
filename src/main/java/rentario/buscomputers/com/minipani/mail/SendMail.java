/*
 * Turns an order into an HTML table and mails it with JavaMail. GenerateTable renders the rows
 * into a string. sendMail makes that string the HTML first part of a multipart message, adds one
 * part per file, logs in to SMTP as the stored user and sends. The no-argument constructor leaves
 * user and password null.
 */
package rentario.buscomputers.com.minipani.mail;

import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.items.FileItems;

/**
 * Mails an order as an HTML table with its files attached, by SMTP through the given account.
 */
public class SendMail {

    /**
     * The SMTP server: a setting that points at this machine.
     */
    public static String host = "127.0.0.1";
    /**
     * Static and mutable like the host, so one assignment changes the SMTP port for every sender.
     */
    public static int port = 3025;

    /**
     * The user is both the SMTP login and the From address.
     */
    private String user, password;

    public SendMail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public SendMail() {
    }

    /**
     * The order's rows under the title: name, quantity with unit, price and amount.
     */
    public String GenerateTable(List<ProductPricelistDTO> items, String title) {
        StringBuilder table = new StringBuilder("<h3>" + title + "</h3><table border=\"1\">"
                + "<tr><th>Artikal</th><th>Količina</th><th>Cena</th><th>Iznos</th></tr>");
        for (ProductPricelistDTO item : items) {
            // A product without a unit gets a bare number; otherwise a space and the unit name
            // follow it.
            String unit = item.getProduct().getUnit() != null ? " " + item.getProduct().getUnit().getName() : "";
            // The amount is price times quantity, and all three numbers print with two decimals in
            // the default locale; example from KorpaTest: 8 at 45 gives <td>8.00
            // kom</td><td>45.00</td><td>360.00</td>.
            table.append("<tr><td>").append(item.getProduct().getName())
                    .append("</td><td>").append(String.format("%.2f", item.getQuantity())).append(unit)
                    .append("</td><td>").append(String.format("%.2f", item.getPrice()))
                    .append("</td><td>").append(String.format("%.2f", item.getPrice() * item.getQuantity()))
                    .append("</td></tr>");
        }
        return table.append("</table>").toString();
    }

    /**
     * recipients are comma separated.
     */
    public void sendMail(String subject, String body, String recipients, List<FileItems> files) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        // With auth on, the Authenticator below supplies the user and password when the server
        // asks.
        props.put("mail.smtp.auth", "true");
        // A new session per call, so changes to host and port apply to the next mail.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(user));
        // InternetAddress.parse splits the comma list; a malformed address throws
        // AddressException, a MessagingException.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject, "UTF-8");
        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setContent(body, "text/html; charset=UTF-8");
        // The HTML body is the first part and the files follow in list order; KorpaTest expects
        // them as parts 1 and 2.
        content.addBodyPart(text);
        for (FileItems file : files) {
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.setDataHandler(new DataHandler(new FileDataSource(file.getFile())));
            // The attachment is named by file_name, not by the file on disk.
            attachment.setFileName(file.getFile_name());
            content.addBodyPart(attachment);
        }
        message.setContent(content);
        // Transport.send connects, sends and closes; failures reach the caller as
        // MessagingException.
        Transport.send(message);
    }
}
