/*
 * Declares the Pershing plugin: its names, its storage folder and the list of artifacts it
 * contributes. A static block fills one shared list with forty artifacts before any instance
 * exists: a jar archive, the client package and its registration, repository prototypes for the
 * client factory and two services, each service's package, and input/output semantic types for
 * every service method. The constructor passes the names, the list and the folder to
 * AbstractPluginConfig. The public constants are keys and object names that the action config
 * classes use, for example MethodsValueConverter as the properties-map key for their method
 * converters.
 */
package com.alvitra.plugin.pershing;

import com.alvitra.repository.enums.PackageType;
import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;

import java.util.ArrayList;

public class PershingPluginConfig extends AbstractPluginConfig {
    private static final String pluginName = "Pershing Web Integration";
    private static final String shortPluginName = "Pershing Web";

    /**
     * These three values are the same strings that the artifact entries below use as the client
     * factory name and the two service names.
     */
    public static final String PershingConection = "Pershing";
    public static final String OrderProcessingService = "OrderProcessingService";
    public static final String PNBRService = "PNBRService";
    public static final String client_factory = "client.factory";
    public static final String pershing_service_uri = "pershing.service.uri";
    /**
     * Properties-map key under which each service action config stores its method-name converter
     * before building its wizard.
     */
    public static final String MethodsValueConverter = "MethodsValueConverter";

    /**
     * Static and shared by every instance; it is declared above the static block because static
     * initializers run in textual order, so the list exists before the block adds to it.
     */
    private static final ArrayList<ArtifactProperties> artifacts = new ArrayList<ArtifactProperties>();
    static {
        // The first five entries set up the client side: the jar, the "Pershing" client package,
        // the registration of that package with Boolean.TRUE, and the client-factory prototype.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.ExtArchiveArtifact("stpershing.jar", "", false)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("Pershing", PackageType.client, null, false)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RegisterPackageArtifact("Pershing", PackageType.client, Boolean.TRUE, null)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "Pershing", ArtifactProperties.RepositoryObjectArtifact.ArtifactType.client_factory)));
        // Each service gets a prototype object followed by its own service package, built with an
        // empty new list.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "OrderProcessingService", ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("OrderProcessingService", PackageType.service, new ArrayList<>(), false)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "PNBRService", ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("PNBRService", PackageType.service, new ArrayList<>(), false)));
        // Input and output types for the eight Order Processing methods come from the
        // order.processing generated package. Each name is "pr" plus the capitalised method name
        // plus Input or Output, for example newMutualFund gives prNewMutualFundInput.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewMutualFundInput", "com.alvitra.pershing.service.order.processing.generated.types.NewMFV2Input")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewMutualFundOutput", "com.alvitra.pershing.service.order.processing.generated.types.NewMFOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewEquityOptionInput", "com.alvitra.pershing.service.order.processing.generated.types.NewEOV2Input")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewEquityOptionOutput", "com.alvitra.pershing.service.order.processing.generated.types.NewEOOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prCancelReplaceEquityOptionInput", "com.alvitra.pershing.service.order.processing.generated.types.CancelReplaceEOV2Input")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prCancelReplaceEquityOptionOutput", "com.alvitra.pershing.service.order.processing.generated.types.CancelReplaceEOOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewMFRebalanceInput", "com.alvitra.pershing.service.order.processing.generated.types.NewMFRebalanceInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewMFRebalanceOutput", "com.alvitra.pershing.service.order.processing.generated.types.NewMFRebalanceOutput")));
        // fundAvailableInquiry is a method of both services. This pair takes a "_v2" suffix so
        // that its names differ from the PNBR pair below, even though both point to classes named
        // FundAvailInquiryInput and FundAvailInquiryOutput.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prFundAvailableInquiryInput_v2", "com.alvitra.pershing.service.order.processing.generated.types.FundAvailInquiryInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prFundAvailableInquiryOutput_v2", "com.alvitra.pershing.service.order.processing.generated.types.FundAvailInquiryOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prCancelMutualFundInput", "com.alvitra.pershing.service.order.processing.generated.types.CancelMFV2Input")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prCancelMutualFundOutput", "com.alvitra.pershing.service.order.processing.generated.types.CancelMFOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prCancelEquityOptionInput", "com.alvitra.pershing.service.order.processing.generated.types.CancelEOV2Input")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prCancelEquityOptionOutput", "com.alvitra.pershing.service.order.processing.generated.types.CancelEOOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewEORebalanceInput", "com.alvitra.pershing.service.order.processing.generated.types.NewEORebalanceInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prNewEORebalanceOutput", "com.alvitra.pershing.service.order.processing.generated.types.NewEORebalanceOutput")));
        // The eight PNBR methods follow the same naming pattern, for example accountTrade gives
        // prAccountTradeInput, mapped to classes in the pnbr generated package.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountTradeInput", "com.alvitra.pershing.service.pnbr.generated.types.AccountInfoTrdInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountTradeOutput", "com.alvitra.pershing.service.pnbr.generated.types.AccountTradeOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prBalanceDetailInput", "com.alvitra.pershing.service.pnbr.generated.types.DetailInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prBalanceDetailOutput", "com.alvitra.pershing.service.pnbr.generated.types.DetailOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prFundAvailableInquiryInput", "com.alvitra.pershing.service.pnbr.generated.types.FundAvailInquiryInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prFundAvailableInquiryOutput", "com.alvitra.pershing.service.pnbr.generated.types.FundAvailInquiryOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prRtmServiceInput", "com.alvitra.pershing.service.pnbr.generated.types.RTMInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prRtmServiceOutput", "com.alvitra.pershing.service.pnbr.generated.types.RTMOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountBalanceInput", "com.alvitra.pershing.service.pnbr.generated.types.AccountInfoBalInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountBalanceOutput", "com.alvitra.pershing.service.pnbr.generated.types.AccountBalanceOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountPositionInput", "com.alvitra.pershing.service.pnbr.generated.types.AccountInfoPosInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountPositionOutput", "com.alvitra.pershing.service.pnbr.generated.types.AccountPositionOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prPrevDayBalanceInput", "com.alvitra.pershing.service.pnbr.generated.types.AccountInfoMLInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prPrevDayBalanceOutput", "com.alvitra.pershing.service.pnbr.generated.types.MoneylineOutput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountBookkeepingInput", "com.alvitra.pershing.service.pnbr.generated.types.AccountInfoBKInput")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("prAccountBookkeepingOutput", "com.alvitra.pershing.service.pnbr.generated.types.AccountBookkeepingOutput")));
    }
    /**
     * A compile-time constant, so declaring it below the static block does not affect its value
     * when the constructor uses it.
     */
    private static final String folder = "persh";

    public PershingPluginConfig() {
        // The artifact list is passed here fully populated, because the static block ran when the
        // class was loaded, before any constructor call.
        super(pluginName, shortPluginName, null, artifacts, folder, null);
    }
}
