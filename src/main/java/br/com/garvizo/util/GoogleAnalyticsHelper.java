package br.com.garvizo.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.UUID;

/**
 * Auxiliar para montar conteudo para a suite do google analytics
 */
public final class GoogleAnalyticsHelper {

    /* Operarios */
    public static final String commomlogin = "Login";
    public static final String commomMain = "Principal";
    public static final String commomCadastroDeCorretor = "Cadastro de Corretor";
    public static final String commomConsultaDeCalculos = "Consulta de Calculos";

    /* Vida */
    public static final String vidaSimIndVGSerit = "Vida - Simulacao - Individual - VG SERIT+AP"; //100
    public static final String vidaSimIndMulher = "Vida - Simulacao - Individual - Mulher"; //101
    public static final String vidaSimIndVidaPremi = "Vida - Simulacao - Individual - Vida Premiavel"; //102
    /**
     * Emission codes 20 to 22 are the only codes getIsEmissao accepts. Simulation uses 100 and up
     * for the same products.
     */
    public static final String vidaEmiIndVGSerit = "Vida - Emissao - Individual - VG SERIT+AP"; //20
    public static final String vidaEmiIndMulher = "Vida - Emissao - Individual - Mulher"; //21
    public static final String vidaEmiIndVidaPremi = "Vida - Emissao - Individual - Vida Premiavel"; //22
    public static final String vidaSimColMultiVida = "Vida - Simulacao - Coletivo - MultiVida"; //110
    public static final String vidaSimColGlobalVida = "Vida - Simulacao - Coletivo - GlobalVida"; //111
    public static final String vidaObterNumDeProp = "Vida - Obter Numeros de Proposta";
    public static final String vidaTransDeProp = "Vida - Transmissao de Proposta";
    public static final String vidaPropPorSit = "Vida - Proposta por Situacao";

    /* Previdencia */
    public static final String prevIndPgbl = "Previdencia - UNI + PREV PGBL"; //401
    public static final String prevIndVgbl = "Previdencia - UNI + PREV VGBL"; //402
    public static final String prevIndPgblEdu = "Previdencia - UNI + PREV PGBL Educacao"; //403
    public static final String prevIndVgblEdu = "Previdencia - UNI + PREV VGBL Educacao"; //404
    public static final String prevColPgbl = "Previdencia - CORP.UNI + PREV PGBL"; //411
    public static final String prevColVgbl = "Previdencia - CORP.UNI + PREV VGBL"; //412
    public static final String prevColPgblEdu = "Previdencia - CORP.UNI + PREV PGBL Educacao"; //413
    public static final String prevColVgblEdu = "Previdencia - CORP.UNI + PREV VGBL Educacao"; //414

    /* Produto */
    public static final String produtoVGSerit = "VG SERIT + AP"; //20, 100
    public static final String produtoMulher = "Mulher"; //21, 101
    public static final String produtoVidaPrem = "Vida Premiavel"; //22, 102
    public static final String produtoMultiVida = "Multi Vida"; //110
    public static final String produtoGlobalVida = "Global Vida"; //111
    public static final String produtoPrevIndPGBL = "UNI + PREV PGBL"; //401
    public static final String produtoPrevIndVGBL = "UNI + PREV VGBL"; //402
    public static final String produtoPrevIndPGBLEdu = "UNI + PREV PGBL Educacao"; //403
    public static final String produtoPrevIndVGBLEdu = "UNI + PREV VGBL Educacao"; //404
    public static final String produtoPrevColPGBL = "CORP.UNI + PREV PGBL"; //411
    public static final String produtoPrevColVGBL = "CORP.UNI + PREV VGBL"; //412
    public static final String produtoPrevColPGBLEdu = "CORP.UNI + PREV PGBL Educacao"; //413
    public static final String produtoPrevColVGBLEdu = "CORP.UNI + PREV VGBL Educacao"; //414

    /* Botao */
    public static final String buttonCalcular = "Calcular";
    public static final String buttonGravar = "Gravar";
    public static final String clickButton = "click";
    public static final String buttonEvolucao = "Evolucao";
    public static final String buttonContinuar = "Continuar";
    public static final String buttonBeneficio = "Beneficio";
    public static final String buttonEmitir = "Emitir";
    public static final String sucessoButtonTransmissao = "sucesso transmissao";
    public static final String errorButtonTransmissao = "erro transmissao";
    public static final String buttonTransmitir = "Transmitir Proposta";
    public static final String buttonConfirmarEmail = "Enviar e-mail";
    public static final String buttonConfirmarAssinatura = "Confirmar Assinatura";

    /**
     *
     * @param produto
     * @return true se o codigo do produto for de emissao (20, 21 ou 22)
     */
    public static Boolean getIsEmissao(String produto) {
        // Calling equals on the argument means a null code throws NullPointerException. Simulation
        // codes 100 to 102 return false even though they name the same products as 20 to 22.
        return produto.equals("22") ||
               produto.equals("21") ||
               produto.equals("20");
    }

    /**
     * @result Nome formatado para o padrao exigido pelo google
     */
    public static String getProdutoAnalytics(String produto) {
        String productStr = "";
        // Switching on a String throws NullPointerException for null. An unknown code leaves the
        // empty string, which becomes the product name.
        switch(produto) {
            // Emission and simulation codes of the same product share one name, so 20 and 100 both
            // give "VG SERIT + AP". Only the screen name tells them apart.
            case "20":
            case "100": productStr = produtoVGSerit; break; //VG SERIT + AP
            case "21":
            case "101": productStr = produtoMulher; break; //Mulher
            case "22":
            case "102": productStr = produtoVidaPrem; break; //Vida Premiavel
            case "110": productStr = produtoMultiVida; break;   //Multi Vida
            case "111": productStr = produtoGlobalVida;break;   //Global Vida
            case "401": productStr = produtoPrevIndPGBL;break;   //UNI + PREV PGBL
            case "402": productStr = produtoPrevIndVGBL;break;   //UNI + PREV VGBL
            case "403": productStr = produtoPrevIndPGBLEdu;break;   //UNI + PREV PGBL Educacao
            case "404": productStr = produtoPrevIndVGBLEdu;break;   //UNI + PREV VGBL Educacao
            case "411": productStr = produtoPrevColPGBL;break;   //CORP.UNI + PREV PGBL
            case "412": productStr = produtoPrevColVGBL;break;   //CORP.UNI + PREV VGBL
            case "413": productStr = produtoPrevColPGBLEdu;break;   //CORP.UNI + PREV PGBL Educacao
            case "414": productStr = produtoPrevColVGBLEdu;break;   //CORP.UNI + PREV VGBL Educacao
        }
        return productStr;
    }

    /**
     *
     * @param screenCode Codigo do produto
     * @return Nome da tela formatado para google analytics
     */
    public static String getScreenAnalytics(Long screenCode) {
        String screenStr = "";
        // intValue() throws on a null code and keeps only the low 32 bits of the Long, so a value
        // beyond int range can wrap onto one of these cases.
        switch (screenCode.intValue()) {
            case 401 : screenStr = prevIndPgbl; break;     //"Previdencia - UNI + PREV PGBL"
            case 402 : screenStr = prevIndVgbl; break;     //"Previdencia - UNI + PREV VGBL"
            case 403 : screenStr = prevIndPgblEdu; break;  //"Previdencia - UNI + PREV PGBL Educacao"
            case 404 : screenStr = prevIndVgblEdu; break;  //"Previdencia - UNI + PREV VGBL Educacao"
            case 411 : screenStr = prevColPgbl; break;     //"Previdencia - CORP.UNI + PREV PGBL"
            case 412 : screenStr = prevColVgbl; break;     //"Previdencia - CORP.UNI + PREV VGBL"
            case 413 : screenStr = prevColPgblEdu; break;  //"Previdencia - CORP.UNI + PREV PGBL Educacao"
            case 414 : screenStr = prevColVgblEdu; break;  //"Previdencia - CORP.UNI + PREV VGBL Educacao"
            case 20  : screenStr = vidaEmiIndVGSerit; break;  //"Vida - Emissao - Individual - VG SERIT+AP"
            case 21  : screenStr = vidaEmiIndMulher; break;   //"Vida - Emissao - Individual - Mulher"
            case 22  : screenStr = vidaEmiIndVidaPremi; break;//"Vida - Emissao - Individual - Vida Premiavel"
            case 100 : screenStr = vidaSimIndVGSerit; break;  //"Vida - Simulacao - Individual - VG SERIT+AP"
            case 101 : screenStr = vidaSimIndMulher; break;   //"Vida - Simulacao - Individual - Mulher"
            case 102 : screenStr = vidaSimIndVidaPremi; break;//"Vida - Simulacao - Individual - Vida Premiavel"
            case 110 : screenStr = vidaSimColMultiVida; break; //"Vida - Simulacao - Coletivo - MultiVida"
            case 111 : screenStr = vidaSimColGlobalVida; break;//"Vida - Simulacao - Coletivo - GlobalVida"
        }
        return screenStr;
    }

    /**
     * @param tracker
     * @param userId
     * @param produto
     * @param operacao Calcular ou Gravar
     * @param valor
     * Monta as informacoes de simulacao para o Google analytics; nada e enviado.
     */
    public static void enviarValoresSimulacao(Tracker tracker, String userId, String produto, String idNegocio, double valor, String operacao) {
        // A fresh UUID on every call means no two simulation hits ever share a transaction id.
        String transactionId = UUID.randomUUID().toString();
        String screenName = getProdutoAnalytics(produto);

        // Comparing from the constant side keeps a null operacao safe. Anything but exactly
        // "Gravar", including null or "gravar", is reported as "Simulacao - Calcular".
        if (buttonGravar.equals(operacao)) {
            operacao = "Simulacao - Gravar";
        } else {
            operacao = "Simulacao - Calcular";
        }
        Product product = new Product()
                .setId(produto)             //Id do produto
                .setName(screenName)        //Nome do Produto
                .setVariant(idNegocio)
                .setCategory(operacao)      //Categoria do produto
                .setBrand("Seguros Unimed")//Marca
                .setPrice(valor)            //Preco de compra
                .setQuantity(1);            //Quantidade de produto;
        // The action is "purchase" but still carries checkout step 1. The revenue equals the
        // single unit price because the quantity is fixed at 1.
        ProductAction productAction = new ProductAction("purchase")
                .setCheckoutStep(1)
                .setTransactionId(transactionId)
                .setTransactionRevenue(valor);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction)
                .setCustomDimension(1, userId);
    }

    /**
     * @param userId: ID da pessoa logada
     * @param produto: Numero do produto
     * @param idNegocio: Id do negocio
     * @param valor
     * @param operacao
     * @param transactionId: Id da transacao
     * @param checkoutStep: Passo que o usuario esta do processo de compra
     * @param isPurchase
     *
     * Monta as informacoes de emissao para o Google analytics; nada e enviado.
     */
    public static void enviarValoresEmissao(Tracker tracker, String userId, String produto, String idNegocio, double valor, String operacao, String transactionId, int checkoutStep, boolean isPurchase) {
        // Unknown product codes give an empty product name, while the raw code is still sent as
        // the id.
        String screenName = getProdutoAnalytics(produto);

        Product product = new Product()
                .setId(produto)             //Id do produto
                .setName(screenName)        //Nome do Produto
                .setVariant(idNegocio)
                .setCategory("Emissao")     //Categoria do produto
                .setBrand("Seguros Unimed") //Marca
                .setPrice(valor)            //Preco de compra
                .setQuantity(1);            //Quantidade de produto;

        // The caller owns transactionId, so the checkout steps and the final purchase of one
        // emission can share it.
        ProductAction productAction;
        // When isPurchase is true, checkoutStep is ignored.
        if (isPurchase) {
            productAction = new ProductAction("purchase")
                    .setTransactionId(transactionId)
                    .setTransactionRevenue(valor);
        } else {
            // Revenue is attached to every checkout step as well as to the purchase. Each step
            // therefore carries the full value.
            productAction = new ProductAction("checkout")
                    .setCheckoutStep(checkoutStep)
                    .setTransactionId(transactionId)
                    .setTransactionRevenue(valor);
        }

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction)
                .setCustomDimension(1, userId);
    }

    /**
     * @param category
     * @param action
     * @param label
     * @param value
     * @param userId
     * Nao envia nada ao google analytics.
     */
    public static void enviarClickAnalytics(Tracker tracker, String category, String action, String label, long value, String userId) {
    }

    /**
     * @param userId: ID da pessoa logada
     * @param produto
     * Nao envia nada ao google analytics.
     */
    public static void enviarScreenAnalytics(Tracker tracker, String userId, String produto) {
    }
}
