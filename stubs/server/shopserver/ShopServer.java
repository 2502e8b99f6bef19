// Stand-in for the shop's REST server, which is not to be had here. It serves the URLs of the
// app's Reqest with the app's own DTOs: it checks the login and issues a token that every other
// call needs, serves the user's price list filtered by the request's flags, saves pre-invoices and
// temp documents in memory (assigning ids, serial numbers and dates) and lists a user's
// pre-invoices of a place and period. Users, categories, products, price lists and earlier
// pre-invoices come from shop-data.json beside it.
package shopserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import rentario.buscomputers.com.minipani.MainActivity;
import rentario.buscomputers.com.minipani.dto.CategoryDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceItemDTO;
import rentario.buscomputers.com.minipani.dto.PreInvoiceRequestDTO;
import rentario.buscomputers.com.minipani.dto.ProductDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistDTO;
import rentario.buscomputers.com.minipani.dto.ProductPricelistRequestDTO;
import rentario.buscomputers.com.minipani.dto.UserDTO;
import rentario.buscomputers.com.minipani.dto.auth.LoginDTO;
import rentario.buscomputers.com.minipani.dto.auth.UserTokenDTO;

public class ShopServer {

    public static class Account {
        public String username, password;
        public UserDTO user;
    }

    public static class Entry {
        public Long id, productId;
        public Integer pricelistId;
        public Float price;
        public String salesActionFrom, salesActionTo;
        public boolean newProduct;
    }

    public static class Data {
        public List<Account> users;
        public List<CategoryDTO> categories;
        public List<ProductDTO> products;
        public List<Entry> pricelist;
        public List<PreInvoiceDTO> preInvoices;
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final Data data;
    private final Map<String, Account> tokens = new HashMap<>();
    private long nextId = 1;
    /** Pre-invoices, the earlier ones of the data file and those the app sends. */
    public final List<PreInvoiceDTO> preInvoices;
    /** Temp documents by id. */
    public final Map<Long, PreInvoiceDTO> temps = new HashMap<>();
    /** The device id of each user's last login. */
    public final Map<String, String> devices = new HashMap<>();

    public ShopServer(int port) throws IOException {
        mapper.setTimeZone(TimeZone.getDefault());
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            data = mapper.readValue(in, Data.class);
        }
        preInvoices = new ArrayList<>(data.preInvoices);
        for (PreInvoiceDTO p : preInvoices)
            nextId = Math.max(nextId, p.getPreInvoiceId() + 1);
        server = HttpServer.create(new InetSocketAddress(MainActivity.host_r, port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = auth == null ? null : tokens.get(auth.replace("Bearer ", ""));
        Object reply;
        if ("login".equals(path))
            reply = login(mapper.readValue(body, LoginDTO.class));
        else if (account == null)
            reply = null;
        else if ("categories".equals(path))
            reply = data.categories;
        else if ("pricelist".equals(path))
            reply = pricelist(account, mapper.readValue(body, ProductPricelistRequestDTO.class));
        else if ("preinvoice".equals(path))
            reply = saveHead(mapper.readValue(body, PreInvoiceDTO.class));
        else if ("preinvoice/items".equals(path))
            reply = saveItems(mapper.readValue(body, PreInvoiceItemDTO[].class), preInvoices);
        else if ("temp".equals(path)) {
            PreInvoiceDTO head = mapper.readValue(body, PreInvoiceDTO.class);
            head.setPreInvoiceId(nextId++);
            head.setPreInvoiceItems(new ArrayList<>());
            temps.put(head.getPreInvoiceId(), head);
            reply = String.valueOf(head.getPreInvoiceId());
        } else if ("temp/items".equals(path))
            reply = String.valueOf(saveItems(mapper.readValue(body, PreInvoiceItemDTO[].class), new ArrayList<>(temps.values())) != null);
        else if ("preinvoices".equals(path))
            reply = preInvoices(account, mapper.readValue(body, PreInvoiceRequestDTO.class));
        else
            reply = null;
        byte[] out = reply == null ? new byte[0]
                : reply instanceof String ? ((String) reply + "\n").getBytes("UTF-8") : mapper.writeValueAsBytes(reply);
        exchange.sendResponseHeaders(reply == null ? 401 : 200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private UserTokenDTO login(LoginDTO login) {
        for (Account account : data.users) {
            if (account.username.equals(login.getUsername()) && account.password.equals(login.getPassword())) {
                UserTokenDTO reply = new UserTokenDTO();
                reply.setToken(UUID.randomUUID().toString());
                reply.setUser(account.user);
                tokens.put(reply.getToken(), account);
                devices.put(account.username, login.getDeviceId());
                return reply;
            }
        }
        return null;
    }

    /** Stock is the whole price list of the user, action the entries on action today, new the new ones. */
    private List<ProductPricelistDTO> pricelist(Account account, ProductPricelistRequestDTO request) {
        String today = LocalDate.now().toString();
        List<ProductPricelistDTO> reply = new ArrayList<>();
        for (Entry entry : data.pricelist) {
            if (!entry.pricelistId.equals(account.user.getPricelistId()))
                continue;
            if (Boolean.TRUE.equals(request.getAction()) && (entry.salesActionFrom == null
                    || today.compareTo(entry.salesActionFrom) < 0 || today.compareTo(entry.salesActionTo) > 0))
                continue;
            if (Boolean.TRUE.equals(request.getNewProducts()) && !entry.newProduct)
                continue;
            ProductPricelistDTO row = new ProductPricelistDTO();
            row.setId(entry.id);
            row.setPricelistId(entry.pricelistId);
            row.setPrice(entry.price);
            row.setSalesActionFrom(entry.salesActionFrom);
            row.setSalesActionTo(entry.salesActionTo);
            for (ProductDTO product : data.products)
                if (product.getId().equals(entry.productId))
                    row.setProduct(product);
            reply.add(row);
        }
        return reply;
    }

    private PreInvoiceDTO saveHead(PreInvoiceDTO head) {
        long serial = 0;
        for (PreInvoiceDTO p : preInvoices)
            serial = Math.max(serial, p.getSerialNumber());
        head.setPreInvoiceId(nextId++);
        head.setSerialNumber(serial + 1);
        head.setDate(java.sql.Date.valueOf(LocalDate.now()));
        head.setStatus(0);
        head.setFinished(0);
        head.setPreInvoiceItems(new ArrayList<>());
        preInvoices.add(head);
        return head;
    }

    /** Adds the items to the heads they name; null when a head is missing. */
    private PreInvoiceItemDTO[] saveItems(PreInvoiceItemDTO[] items, List<PreInvoiceDTO> heads) {
        for (PreInvoiceItemDTO item : items) {
            PreInvoiceDTO head = null;
            for (PreInvoiceDTO p : heads)
                if (p.getPreInvoiceId().equals(item.getPreInvoiceId()))
                    head = p;
            if (head == null)
                return null;
            item.setPreInvoiceItemId(nextId++);
            item.setPreInvoice(null);
            head.getPreInvoiceItems().add(item);
        }
        return items;
    }

    private List<PreInvoiceDTO> preInvoices(Account account, PreInvoiceRequestDTO request) {
        List<PreInvoiceDTO> reply = new ArrayList<>();
        for (PreInvoiceDTO p : preInvoices) {
            if (p.getUserId().equals(account.user.getId()) && p.getUserId().equals(request.getUserId())
                    && p.getDeliveryPlaceId().equals(request.getDeliveryPlaceId())
                    && !p.getDate().toLocalDate().isBefore(request.getDateFrom().toLocalDate())
                    && !p.getDate().toLocalDate().isAfter(request.getDateTo().toLocalDate()))
                reply.add(p);
        }
        return reply;
    }

    /** Serves on the app's default host and port. */
    public static void main(String[] args) throws IOException {
        new ShopServer(MainActivity.port);
        System.out.println("Shop server on port " + MainActivity.port);
    }
}
