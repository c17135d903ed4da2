package app.navigation.items

/**
 * Список всех пунктов навигационного меню приложения.
 */
val navItems: List<NavItem> = listOf(
    SideMenuNavItem,
    HealthNavItem,
    EmcStartNavItem,
    InsuranceProgramNavItem,
    MedicalRecordNavItem,
    MonitoringNavItem,
    EventsNavItem,
    MedicineNavItem,
    ChatsNavItem,
    TreatmentPlansNavItem,
    DoctorsNavItem,
    ClinicNavItem,
    SettingsNavItem,
    LoyaltyProgramNavItem,
    InfoClinicNavItem,
    FinancesNavItem,
    AnalysisStatusNavItem,
    EmcPartnerProgramsNavItem,
    AccessDeniedNavItem,
    ServicesNavItem,
    AnalyzesNavItem,
    AnalyzesOrdersNavItem,
    DocumentsNavItem,
    EmcDocumentsNavItem,
    HealthStrategyNavItem,
    FamilyProfilesNavItem,
    MyProgramsNavItem,
    NotificationSettingsNavItem,
)
